/*
 * Drives a two-page annual survey car-info form. The first page has rows 1 to 4 for vehicle type
 * and two radio choices. The second page has rows 5 and 6 for engine state and the fault lamp
 * after start. Listeners installed by setView write each radio choice into the held
 * AnnualSurveyCarInfoFormDataModel, and update pushes a model's values back into the radio groups.
 * updateProgress picks the page from the step number. setEngineState changes the engine-state
 * text, makes it flash while the engine is off, and enables step 6 and the Next button only once
 * it has started.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

public class DefaultAnnualSurveyCarInfoFormViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_annual_survey_car_info_form;

    protected TableRow rowStep1;
    protected TableRow rowStep2;
    protected TableRow rowStep3;
    protected TableRow rowStep4;
    protected TableRow rowStep5;
    protected TableRow rowStep6;

    protected TextView tvStartEngine;
    protected TextView tvCheckEngine;
    protected TextView tvCheckDtcLightBefore;
    protected TextView tvCheckDtcLightAfter;

    protected RadioGroup rgStep2;
    protected RadioGroup rgStep3;
    protected RadioGroup rgStep4;

    protected TextView tvStep5;

    protected RadioGroup rgStep6;

    protected TextView textVinCode;

    protected Button btNext;

    private Animation alphaAnimation;

    /**
     * Initialised here so the listeners installed during construction have a model to write into.
     * They read this field when a change happens, so setData redirects later choices into the new
     * object.
     */
    protected AnnualSurveyCarInfoFormDataModel data = new AnnualSurveyCarInfoFormDataModel();


    public DefaultAnnualSurveyCarInfoFormViewHolder(View view) {
        super(view);

        rowStep1 = view.findViewById(R.id.tr_1);
        rowStep2 = view.findViewById(R.id.tr_2);
        rowStep3 = view.findViewById(R.id.tr_3);
        rowStep4 = view.findViewById(R.id.tr_4);
        rowStep5 = view.findViewById(R.id.tr_5);
        rowStep6 = view.findViewById(R.id.tr_6);

        tvStartEngine = view.findViewById(R.id.tv_start_engine);
        tvCheckEngine = view.findViewById(R.id.tv_check_engine);
        tvCheckDtcLightBefore = view.findViewById(R.id.tv_check_dtc_light_before);
        tvCheckDtcLightAfter = view.findViewById(R.id.tv_check_dtc_light_after);

        rgStep2 = view.findViewById(R.id.rg_car_type);
        rgStep3 = view.findViewById(R.id.rg_fuel_type);
        rgStep4 = view.findViewById(R.id.rg_dtc_lights_up_b_e_s);

        tvStep5 = view.findViewById(R.id.tv_engine_start_state);

        rgStep6 = view.findViewById(R.id.rg_dtc_lights_up_a_e_s);

        textVinCode = view.findViewById(R.id.text_vin_code);

        btNext = view.findViewById(R.id.bt_next);

        // Runs last because it uses the views looked up above.
        setView();
    }

    public AnnualSurveyCarInfoFormDataModel getData() {
        return data;
    }

    public void setData(AnnualSurveyCarInfoFormDataModel data) {
        this.data = data;
    }

    public void setVinCode(String vinCode){
        // Null or empty VIN is replaced by "" because String.format would otherwise print the word
        // null into the text.
        textVinCode.setText(String.format($context().getString(R.string.text_annual_survey_step_3_content), TextUtils.isEmpty(vinCode) ? "" : vinCode));
    }

    /**
     * check() fires the setView listeners when the selection changes, so these choices are also
     * copied into the held field. setEngineState and updateProgress work on that field, not on the
     * parameter.
     */
    public void update(AnnualSurveyCarInfoFormDataModel data){
        // 车辆类别
        if(data.getCatType() == AnnualSurveyCarInfoFormDataModel.CarType.IN_USE){
            rgStep2.check(R.id.rb_in_use_vehicle);
        } else {
            rgStep2.check(R.id.rb_new_car);
        }

        // vin码合法性
        if(data.isVinChecked()){
            rgStep3.check(R.id.rb_diesel);
        } else {
            rgStep3.check(R.id.rb_petrol);
        }

        // 点火前故障灯是否亮
        if(data.isDtcLightsUpBeforeEngineStart()){
            rgStep4.check(R.id.rb_light_on_b_e_s);
        } else {
            rgStep4.check(R.id.rb_light_off_b_e_s);
        }

        // Must come before updateProgress, which at step 2 or above reads data.isEngineStarted to
        // decide whether step 6 is usable.
        setEngineState(data.isEngineStarted());

        updateProgress(data.getStep());
    }

    public RadioGroup getRgStep2() {
        return rgStep2;
    }

    public RadioGroup getRgStep3() {
        return rgStep3;
    }

    public RadioGroup getRgStep4() {
        return rgStep4;
    }

    public RadioGroup getRgStep6() {
        return rgStep6;
    }

    public void setOnNextListener(View.OnClickListener listener){
        btNext.setOnClickListener(listener);
    }

    public AnnualSurveyCarInfoFormDataModel getStep() {
        return data;
    }

    /**
     * Each checkRadioStep method is true once any button in its group is checked;
     * getCheckedRadioButtonId returns View.NO_ID while nothing is selected.
     */
    public boolean checkRadioStep2() {
        return rgStep2.getCheckedRadioButtonId() != View.NO_ID;
    }

    public boolean checkRadioStep3() {
        return rgStep3.getCheckedRadioButtonId() != View.NO_ID;
    }

    public boolean checkRadioStep4() {
        return rgStep4.getCheckedRadioButtonId() != View.NO_ID;
    }

    public boolean checkRadioStep6() {
        return rgStep6.getCheckedRadioButtonId() != View.NO_ID;
    }

    /**
     * Is a no-op when nothing is flashing. Nulling the field afterwards lets the next
     * setEngineState(false) start a fresh animation.
     */
    public void stopFlick() {
        if(alphaAnimation == null){
            return;
        }

        tvStep5.clearAnimation();
        alphaAnimation.cancel();
        alphaAnimation = null;
    }

    public void setEngineState(boolean isStarted){
        // Clears any running flash first, so repeated calls with false replace the animation
        // instead of stacking a second one.
        stopFlick();

        data.setEngineStarted(isStarted);

        if(isStarted){  // 已启动
            tvStep5.setText(R.string.text_annual_survey_step_5_state_1);
            tvStep5.setTextColor(Color.parseColor("#54D069"));
        } else {
            tvStep5.setText(R.string.text_annual_survey_step_5_state_2);
            tvStep5.setTextColor(Color.BLUE);

            // Fades from full opacity to 0.1 over 3000 ms, then reverses without end, so one full
            // fade-out-and-back cycle takes 6 seconds.
            alphaAnimation = new AlphaAnimation(1, 0.1f);
            alphaAnimation.setDuration(3000);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            tvStep5.startAnimation(alphaAnimation);
        }

        // 设置可操作状态
        step6Enabled(isStarted);
    }

    /**
     * RadioGroup.setEnabled does not reach its child buttons, so each button is enabled one by
     * one; Next is tied to the same flag.
     */
    public void step6Enabled(boolean enabled) {
        rowStep6.setEnabled(enabled);
        rgStep6.setEnabled(enabled);
        int count = rgStep6.getChildCount();
        for(int i = 0; i < count; i++){
            rgStep6.getChildAt(i).setEnabled(enabled);
        }
        btNext.setEnabled(enabled);
    }

    public void updateProgress(int step){
        // Any step below 2, such as 0 or 1, shows rows 1 to 4 with Next enabled and stops the
        // flash on the hidden row 5. Step 2 or higher shows rows 5 and 6 and leaves Next usable
        // only if the engine has started.
        if(step < 2){   // 初始状态
            rowStep1.setVisibility(View.VISIBLE);
            rowStep2.setVisibility(View.VISIBLE);
            rowStep3.setVisibility(View.VISIBLE);
            rowStep4.setVisibility(View.VISIBLE);
            rowStep5.setVisibility(View.GONE);
            rowStep6.setVisibility(View.GONE);
            btNext.setEnabled(true);
            stopFlick();
        } else {
            rowStep1.setVisibility(View.GONE);
            rowStep2.setVisibility(View.GONE);
            rowStep3.setVisibility(View.GONE);
            rowStep4.setVisibility(View.GONE);
            rowStep5.setVisibility(View.VISIBLE);
            rowStep6.setVisibility(View.VISIBLE);
            step6Enabled(data.isEngineStarted());   // 发动机未启动时，步骤6不可操作
        }
    }

    protected void setView() {

        // Starts with the same formatted VIN text that setVinCode produces for an empty VIN.
        textVinCode.setText(String.format($context().getString(R.string.text_annual_survey_step_3_content), ""));

        // Ids outside the listed buttons, such as the -1 sent when a selection is cleared, leave
        // the model unchanged; the same holds for every listener below.
        rgStep2.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_in_use_vehicle){
                data.setCatType(AnnualSurveyCarInfoFormDataModel.CarType.IN_USE);
            } else if(checkedId == R.id.rb_new_car){
                data.setCatType(AnnualSurveyCarInfoFormDataModel.CarType.NEW);
            }
        });

        // rb_diesel maps to setVinChecked(true) and rb_petrol to false, which is the same mapping
        // update uses in reverse.
        rgStep3.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_diesel){
                data.setVinChecked(true);
            } else if(checkedId == R.id.rb_petrol){
                data.setVinChecked(false);
            }
        });

        rgStep4.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_light_on_b_e_s){
                data.setDtcLightsUpBeforeEngineStart(true);
            } else if(checkedId == R.id.rb_light_off_b_e_s){
                data.setDtcLightsUpBeforeEngineStart(false);
            }
        });

        // Stores the lamp state after engine start; this group can only be used on the second page
        // once step6Enabled has enabled it.
        rgStep6.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_light_on_a_e_s){
                data.setDtcLightsUpAfterEngineStart(true);
            } else if(checkedId == R.id.rb_light_off_a_e_s){
                data.setDtcLightsUpAfterEngineStart(false);
            }
        });
    }
}
