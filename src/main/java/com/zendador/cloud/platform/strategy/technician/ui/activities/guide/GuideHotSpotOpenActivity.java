/*
 * Walks the user through setting up and then switching on the phone's hotspot, and finishes with
 * RESULT_OK once the hotspot is on or the user skips. initGuide shows the hotspot SSID, copies it
 * to the clipboard and binds a button that opens the system hotspot screen with request code 3.
 * updateOpenUi then moves to the second step and rebinds the button to code 4. After that,
 * checkEnabled waits and checkWifiApiState reads the hotspot state. Three static flags record what
 * happened while the user was in system settings, and onRestart or onActivityResult reads them on
 * return.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.util.WiFiUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@RouterName("guide$hot_spot_OPEN")
public class GuideHotSpotOpenActivity extends BaseConnectGuideActivity {

    protected TextView tvHotSpotSSID;
    protected TextView tvHotSpotPassword;
    protected TextView tvHotSpotSettingTip;

    protected TextView tvHotSpotGuideTitle;
    protected TextView tvSettingFirstStep;
    protected TextView tvSettingSecondStep;
    protected TextView tvSettingThirdStep;

    protected ImageView imgProcess;
    protected ImageView imgFirstStep;
    protected ImageView imgSecondStep;
    protected ImageView imgThirdStep;

    protected Button btnSetting;

    private WifiApHelper helper;
    /**
     * Holds the pending delayed check from checkEnabled, so that a newer check, a back press or
     * destroy can dispose it.
     */
    protected Disposable observable;

    /**
     * A single builder is reused for every styled text. Each block appends text, adds spans, sets
     * the text and then clears the builder, so the next block starts empty.
     */
    protected SpannableStringBuilder builder = new SpannableStringBuilder();


    /**
     * These flags are static, so all instances share them and they survive recreation of the
     * activity within the process. The open-hotspot dialog's confirm sets isNeedOpenHotSpot. The
     * openHotSpotUI callback clears the other two on results 3 and 4, and they return to true once
     * handled.
     */
    public static boolean isNeedOpenHotSpot = false;
    public static boolean isOpenHotSpotSuccessful = true;
    public static boolean isSetHotSpotSuccessful = true;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the first matching case runs on each restart, and only that case's flag is reset; a
        // later restart handles any other flag still pending. The 3000 ms wait comes before
        // checkWifiApiState reads the hotspot state.
        if (isNeedOpenHotSpot) {
            Log.d("test", "restart check");
            checkEnabled(3000);
            isNeedOpenHotSpot = false;
        } else if (!isOpenHotSpotSuccessful) {
            Log.d("test", "restart open check");
            checkEnabled(3000);
            isOpenHotSpotSuccessful = true;
        } else if (!isSetHotSpotSuccessful) {
            Log.d("test", "restart update");
            updateOpenUi();
            isSetHotSpotSuccessful = true;
        }
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carbox_wifi_connect_setting);

        int titleColor = getResources().getColor(R.color.theme_color_text_default_material_dark);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleColor(titleColor);
        mTitleBar.setNavigationIcon(R.drawable.nav_back);
        mTitleBar.setNavigationClickListener(v -> onBackPressed());
        mTitleBar.setTitle(R.string.app_name);
        mTitleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


        tvHotSpotSSID = findViewById(R.id.tv_wifi_ssid);
        tvHotSpotPassword = findViewById(R.id.tv_wifi_password);
        tvHotSpotSettingTip = findViewById(R.id.tv_wifi_setting_tip);
        tvHotSpotGuideTitle = findViewById(R.id.tv_label_guide);
        tvSettingFirstStep = findViewById(R.id.tv_setting_first_step);
        tvSettingSecondStep = findViewById(R.id.tv_setting_second_step);
        tvSettingThirdStep = findViewById(R.id.tv_setting_third_step);
        imgProcess = findViewById(R.id.img_process);
        imgFirstStep = findViewById(R.id.img_first_step);
        imgSecondStep = findViewById(R.id.img_second_step);
        imgThirdStep = findViewById(R.id.img_third_step);
        btnSetting = findViewById(R.id.btn_hotspot);


        initGuide();


    }

    public WifiApHelper getHelper() {
        if (helper == null) {
            helper = new WifiApHelper(this);
        }
        return helper;
    }

    @Override
    protected void initGuide() {
        WifiConfiguration wifiApConfiguration = getHelper().getWifiApConfiguration();

        ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String ssidName = wifiApConfiguration.SSID;
        // The SSID goes to the clipboard only when the clipboard service is available; the labels
        // below are set either way.
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText("SSID", ssidName);
            cm.setPrimaryClip(mClipData);
        }

        tvHotSpotSSID.setText(String.format(getString(R.string.label_hotspot_SSID), ssidName));
        tvHotSpotPassword.setText(String.format(getString(R.string.label_hotspot_password), ssidName));

        builder.append(String.format(getString(R.string.tip_hotspot_setting_set), ssidName));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#506BAE"));
        // The span offsets are fixed character positions in the formatted tip, with the end
        // excluded. 4 to 11 colors the 7 characters at indexes 4 through 10, and 14 to 18 colors
        // the 4 characters at 14 through 17. Both depend on the wording of the string resource.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#506BAE")), 4, 11, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#506BAE")), 14, 18, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHotSpotSettingTip.setText(builder);
        builder.clear();

        tvHotSpotGuideTitle.setText(getString(R.string.title_hotspot_guide));
        builder.append(getString(R.string.tip_hotspot_setting_first_step));
        // Each step text colors its first 4 characters, indexes 0 through 3.
        builder.setSpan(colorSpan, 0, 4, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingFirstStep.setText(builder);
        builder.clear();

        builder.append(getString(R.string.tip_hotspot_setting_second_step));
        builder.setSpan(colorSpan, 0, 4, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingSecondStep.setText(builder);
        builder.clear();

        builder.append(getString(R.string.tip_hotspot_setting_third_step_set));
        builder.setSpan(colorSpan, 0, 4, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingThirdStep.setText(builder);
        builder.clear();

        imgProcess.setImageResource(R.drawable.img_process_first_step);
        btnSetting.setText(getString(R.string.label_to_set_hotspot));
        // Request code 3 marks the set-up step; onActivityResult and the callback in openHotSpotUI
        // both test for it.
        btnSetting.setOnClickListener(v -> openHotSpotUI(3, R.string.wifi_connect_tips_hot_spot_set_guide));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only if the openHotSpotUI callback has not cleared the matching flag; if it has,
        // onRestart does the same step and restores the flag. Code 3 advances to the open step,
        // and code 4 schedules a state check after 3000 ms.
        if (isSetHotSpotSuccessful && requestCode == 3) {
            updateOpenUi();
        }
        if (isOpenHotSpotSuccessful && requestCode == 4) {
            checkEnabled(3000);
        }
    }

    protected void checkEnabled(long milliSecond) {
        getUiHelper().showProgress(R.string.wifi_connect_tips_connecting);
        // Disposing the previous timer keeps at most one check pending, so repeated calls restart
        // the wait instead of stacking checks.
        if (observable != null) {
            observable.dispose();
        }
        // The timer emits once after the delay and completes. Completion arrives on the main
        // thread, where checkWifiApiState dismisses the progress shown above and touches dialogs.
        observable = Observable.timer(milliSecond, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::checkWifiApiState)
                .subscribe();
    }

    /**
     * Switches to the second step. It sets a new tip with indexes 4 through 10 colored, the second
     * process image, and the third-step text and image for opening the hotspot. It also rebinds
     * the button to request code 4.
     */
    public void updateOpenUi() {
        builder.append(getString(R.string.tip_hotspot_setting_open));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#506BAE")), 4, 11, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHotSpotSettingTip.setText(builder);
        builder.clear();

        imgProcess.setImageResource(R.drawable.img_process_second_step);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#506BAE"));
        builder.append(getString(R.string.tip_hotspot_setting_third_step_open));
        builder.setSpan(colorSpan, 0, 4, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingThirdStep.setText(builder);
        builder.clear();

        imgThirdStep.setImageResource(R.drawable.img_open_hotspot);
        btnSetting.setText(R.string.label_to_open_hotspot);
        btnSetting.setOnClickListener(v -> openHotSpotUI(4, R.string.wifi_connect_tips_hot_spot_open_guide));
    }

    protected void openHotSpotUI(int requestCode, int msgResId) {
        // The callback's result is compared with the same values 3 and 4 used as request codes. In
        // every case a tip dialog with the given message appears, and its button does nothing
        // more.
        HotSpotManager.openHotSpotUI(this, requestCode, result -> {
            if (result == 3) {
                isSetHotSpotSuccessful = false;
            }
            if (result == 4) {
                isOpenHotSpotSuccessful = false;
            }
            getUiHelper().showTips(msgResId, R.string.wifi_connect_tips_hot_spot_open_confirm, (di, which) -> {

            });
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass. It cancels any pending check and runs the check at
        // once, so the screen closes only when checkWifiApiState finishes it.
        if (observable != null) {
            if (!observable.isDisposed()) {
                observable.dispose();
            }
            observable = null;
        }
        checkWifiApiState();
    }

    @Override
    protected void onDestroy() {
        if (observable != null) {
            observable.dispose();
            observable = null;
        }
        super.onDestroy();
    }

    protected void checkWifiApiState() {
        getUiHelper().dismissProgress();
        boolean isWifiApEnabled = getHelper().isWifiApEnabled();
        // If the hotspot is on, the screen finishes with RESULT_OK. When WiFiUtil.isCarBoxWiFi
        // reports true, it finishes only after the user confirms the tip dialog.
        if (isWifiApEnabled) {
            if (WiFiUtil.isCarBoxWiFi(this)) {
                getUiHelper().showTips(
                        R.string.wifi_connect_tips_hot_spot_close_wifi_message,
                        R.string.wifi_connect_tips_hot_spot_close_wifi_positive,
                        (di, which) -> {
                            setResult(RESULT_OK);
                            finish();
                        });
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // If the hotspot is off, confirming sets isNeedOpenHotSpot, so the next onRestart
            // checks again after 3000 ms. The neutral choice resets all three flags to their
            // starting values and still finishes with RESULT_OK.
            getUiHelper().showTips(
                    R.string.wifi_connect_tips_hot_spot_open_title,
                    R.string.wifi_connect_tips_hot_spot_open_message,
                    R.string.wifi_connect_tips_hot_spot_open_confirm,
                    (di, which) -> isNeedOpenHotSpot = true,
                    R.string.wifi_connect_tips_hot_spot_open_neutral,
                    (di, which) -> {
                        isNeedOpenHotSpot = false;
                        isSetHotSpotSuccessful = true;
                        isOpenHotSpotSuccessful = true;
                        setResult(RESULT_OK);
                        finish();
                    });
        }
    }


}
