/*
 * Drives a form for creating an order. The constructor binds the widgets and prefills them from
 * the shared FenreTecInfoUtil record and from the car box controller's data model. The station,
 * series, model, ECU type and ECU model fields open a dropdown popup built from a list. The
 * station list is built in the constructor, and the other four lists are handed in through
 * setters. Each pick is written to its field and passed to the OnParamSelectListener. The validity
 * date comes from a date dialog that rejects past days. parseAddEolOrderEntity then copies every
 * field, plus the ECU name set separately, into one reused AddEolOrderEntity.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.widget.adapter.StringSpinnerAdapter;
import com.privobex.fenretec_core.utils.EntityStringParseUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 增加订单的ViewHolder
 */
public class FenreTecAddEolOrderViewHolder extends ViewHolder {
    /**
     * Layout resource whose ids the constructor looks up with findViewById.
     */
    public static final int LAYOUT_ID = R.layout.fragment_add_eol_order;
    public TextView tv_add_order_user_name;
    public EditText et_add_order_vin;
    public TextView tv_add_order_station;
    public TextView tv_add_order_series;
    public TextView tv_add_order_model;
    public TextView tv_add_order_ecu_type;
    public TextView tv_add_order_ecu_model;
    public EditText et_add_order_real_name;
    public EditText et_add_order_phone;
    public TextView tv_add_order_validity_date;
    public EditText et_add_order_rewrite_count;
    public Button btn_add_order;
    /**
     * One instance is kept for the holder's whole life. parseAddEolOrderEntity overwrites its
     * fields and returns this same object. The ECU name on it changes only through
     * setEntityEcuName or when it is cleared on an ECU type pick.
     */
    protected AddEolOrderEntity entity = new AddEolOrderEntity();
    /**
     * Holds only the station from FenreTecInfoUtil, added in the constructor; no setter replaces
     * it.
     */
    private List<String> stationArray = new ArrayList<>();
    /**
     * Choice lists for the series, model, ECU type and ECU model dropdowns. They start empty, so a
     * tap shows the matching no-data toast until a setter replaces the list.
     */
    private List<String> seriesArray = new ArrayList<>();
    private List<String> modelArray = new ArrayList<>();
    private List<String> ecuSeriesArray = new ArrayList<>();
    private List<String> ecuModelArray = new ArrayList<>();
    /**
     * Receives every dropdown pick and the resolved ECU model from setEcuModelArray. It is called
     * without a null check, so it must be set before any pick and before setEcuModelArray gets a
     * non-empty list.
     */
    private OnParamSelectListener listener;
    /**
     * Gates all five dropdowns: while it is false, their click handlers return before checking
     * data or opening a popup. The date field does not read it.
     */
    private boolean canSelect = false;
    /**
     * The dropdown popup currently shown, or null. The dismiss listener resets it to null, which
     * is what lets the next tap open a new popup.
     */
    private PopupWindow popupWindow;

    public FenreTecAddEolOrderViewHolder(View itemView) {
        super(itemView);
        tv_add_order_user_name = itemView.findViewById(R.id.tv_add_order_user_name);
        et_add_order_vin = itemView.findViewById(R.id.et_add_order_vin);
        tv_add_order_station = itemView.findViewById(R.id.tv_add_order_station);
        tv_add_order_series = itemView.findViewById(R.id.tv_add_order_series);
        tv_add_order_model = itemView.findViewById(R.id.tv_add_order_model);
        tv_add_order_ecu_type = itemView.findViewById(R.id.tv_add_order_ecu_type);
        tv_add_order_ecu_model = itemView.findViewById(R.id.tv_add_order_ecu_model);
        et_add_order_real_name = itemView.findViewById(R.id.et_add_order_real_name);
        et_add_order_phone = itemView.findViewById(R.id.et_add_order_phone);
        tv_add_order_validity_date = itemView.findViewById(R.id.tv_add_order_validity_date);
        et_add_order_rewrite_count = itemView.findViewById(R.id.et_add_order_rewrite_count);
        btn_add_order = itemView.findViewById(R.id.btn_add_order);

        // The station list gets its single entry before initView wires the click handler that
        // reads it.
        stationArray.add(FenreTecInfoUtil.get().station);

        // Runs after every findViewById call, because initView writes text into those widgets.
        initView();
    }

    private void initView() {
        tv_add_order_user_name.setText("用户名: " + FenreTecInfoUtil.get().userId);
        tv_add_order_station.setText(FenreTecInfoUtil.get().station);
        et_add_order_vin.setText(FenreTecInfoUtil.get().vin);
        tv_add_order_series.setText(FenreTecInfoUtil.get().series);
        tv_add_order_model.setText(FenreTecInfoUtil.get().model);
        // The controller is looked up by its registered key and cast. Its model's assembly
        // prefills the ECU type field and its config prefills the ECU model field.
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel carBoxDataModel = (carBoxController).$model();
        tv_add_order_ecu_type.setText(carBoxDataModel.getAssembly());
        tv_add_order_ecu_model.setText(carBoxDataModel.getConfig());
        et_add_order_real_name.setText(FenreTecInfoUtil.get().userRealName);
        et_add_order_phone.setText(FenreTecInfoUtil.get().userPhone);
        tv_add_order_validity_date.setText(EntityStringParseUtil.getDate());

        initEvent();
    }

    private void initEvent() {
        // Each dropdown handler follows the same steps. It bails out when canSelect is false and
        // shows a toast when its list is empty. Otherwise it builds a fresh adapter whose pick
        // sets the field text, notifies the listener with the matching SelectParam and dismisses
        // the popup.
        tv_add_order_station.setOnClickListener(v -> {
            if (!canSelect) return;
            if (stationArray.size() == 0) {
                Toast.makeText($context(), "暂无服务站数据", Toast.LENGTH_SHORT).show();
                return;
            }
            StringSpinnerAdapter stringSpinnerAdapter = new StringSpinnerAdapter();
            stringSpinnerAdapter.setSpinnerSelectListener(data -> {
                tv_add_order_station.setText(data);
                listener.onSelect(SelectParam.STATION, data);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            showSelectPupWindow(tv_add_order_station, stationArray, stringSpinnerAdapter);
        });

        tv_add_order_series.setOnClickListener(v -> {
            if (!canSelect) return;
            if (seriesArray.size() == 0) {
                Toast.makeText($context(), "暂无车系数据", Toast.LENGTH_SHORT).show();
                return;
            }
            StringSpinnerAdapter stringSpinnerAdapter = new StringSpinnerAdapter();
            stringSpinnerAdapter.setSpinnerSelectListener(data -> {
                tv_add_order_series.setText(data);
                listener.onSelect(SelectParam.SERIES, data);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            showSelectPupWindow(tv_add_order_series, seriesArray, stringSpinnerAdapter);
        });

        tv_add_order_model.setOnClickListener(v -> {
            if (!canSelect) return;
            if (modelArray.size() == 0) {
                Toast.makeText($context(), "暂无车型数据", Toast.LENGTH_SHORT).show();
                return;
            }
            StringSpinnerAdapter stringSpinnerAdapter = new StringSpinnerAdapter();
            stringSpinnerAdapter.setSpinnerSelectListener(data -> {
                tv_add_order_model.setText(data);
                listener.onSelect(SelectParam.MODEL, data);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            showSelectPupWindow(tv_add_order_model, modelArray, stringSpinnerAdapter);
        });

        tv_add_order_ecu_type.setOnClickListener(v -> {
            if (!canSelect) return;
            if (ecuSeriesArray.size() == 0) {
                Toast.makeText($context(), "暂无控制器类型数据", Toast.LENGTH_SHORT).show();
                return;
            }
            StringSpinnerAdapter stringSpinnerAdapter = new StringSpinnerAdapter();
            stringSpinnerAdapter.setSpinnerSelectListener(data -> {
                tv_add_order_ecu_type.setText(data);
                // Clears the ECU name before notifying the listener, so a name tied to the earlier
                // ECU type is not submitted. A new name arrives only through setEntityEcuName.
                entity.setEcuName("");
                listener.onSelect(SelectParam.ECU_TYPE, data);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            showSelectPupWindow(tv_add_order_ecu_type, ecuSeriesArray, stringSpinnerAdapter);
        });

        tv_add_order_ecu_model.setOnClickListener(v -> {
            if (!canSelect) return;
            if (ecuModelArray.size() == 0) {
                Toast.makeText($context(), "暂无控制器型号数据", Toast.LENGTH_SHORT).show();
                return;
            }
            StringSpinnerAdapter stringSpinnerAdapter = new StringSpinnerAdapter();
            stringSpinnerAdapter.setSpinnerSelectListener(data -> {
                tv_add_order_ecu_model.setText(data);
                listener.onSelect(SelectParam.ECU_MODEL, data);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            showSelectPupWindow(tv_add_order_ecu_model, ecuModelArray, stringSpinnerAdapter);
        });

        // The date picker opens whatever the value of canSelect.
        tv_add_order_validity_date.setOnClickListener(v -> {
            showDateSelectDialog();
        });
    }

    public void setOnParamSelectListener(OnParamSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter always receives the list, but a popup is built only when none is open and the
     * list has entries. A tap while a popup is open therefore shows nothing new. The popup is as
     * wide as the anchor field and drops down below it.
     */
    private void showSelectPupWindow(TextView textView, List<String> array, StringSpinnerAdapter adapter) {
        adapter.setStringData(array);
        if (popupWindow == null && array != null && array.size() > 0) {
            View popup = LayoutInflater.from($context()).inflate(R.layout.pop_view_string_spinner_rv, null);
            RecyclerView rv_string_spinner = popup.findViewById(R.id.rv_string_spinner);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rv_string_spinner.setLayoutManager(linearLayoutManager);
            rv_string_spinner.setAdapter(adapter);
            popupWindow = new PopupWindow(popup, textView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.showAsDropDown(textView);
            // Nulling the field on any dismissal, including an outside touch, allows the next
            // popup to be created.
            popupWindow.setOnDismissListener(() -> popupWindow = null);
        }
    }

    /**
     * Stores the list as given and leaves the field text alone, unlike the model and ECU model
     * setters.
     */
    public void setSeriesArray(List<String> seriesArray) {
        this.seriesArray = seriesArray;
    }

    /**
     * Keeps the shown model if the new list contains it and otherwise shows the first entry. For
     * example, with text "A", the list [B, A] keeps "A" and the list [B, C] shows "B". An empty or
     * null list leaves the text as it is. The listener is not told about the change.
     */
    public void setModelArray(List<String> modelArray) {
        this.modelArray = modelArray;
        if (modelArray != null && modelArray.size() > 0) {
            String currentModel = tv_add_order_model.getText().toString().trim();
            if (modelArray.contains(currentModel)) {
                tv_add_order_model.setText(modelArray.get(modelArray.indexOf(currentModel)));
            } else {
                tv_add_order_model.setText(modelArray.get(0));
            }
        }
    }

    public void setEcuSeriesArray(List<String> ecuSeriesArray) {
        this.ecuSeriesArray = ecuSeriesArray;
    }

    /**
     * Resolves the shown ECU model the same way setModelArray does, then reports the resolved
     * value to the listener as an ECU_MODEL pick, just as a manual pick would. Nothing is reported
     * for an empty or null list.
     */
    public void setEcuModelArray(List<String> ecuModelArray) {
        this.ecuModelArray = ecuModelArray;
        if (ecuModelArray != null && ecuModelArray.size() > 0) {
            String currentEcuModel = tv_add_order_ecu_model.getText().toString().trim();
            if (ecuModelArray.contains(currentEcuModel)) {
                tv_add_order_ecu_model.setText(ecuModelArray.get(ecuModelArray.indexOf(currentEcuModel)));
            } else {
                tv_add_order_ecu_model.setText(ecuModelArray.get(0));
            }
            String ecuModel = tv_add_order_ecu_model.getText().toString().trim();
            listener.onSelect(SelectParam.ECU_MODEL, ecuModel);
        }
    }

    /**
     * Apart from the reset on an ECU type pick, this is the only way to change the entity's ECU
     * name. parseAddEolOrderEntity does not read it from any widget.
     */
    public void setEntityEcuName(String ecu_name) {
        entity.setEcuName(ecu_name);
    }

    /**
     * Opens a date dialog preset to today and accepts only days that are not earlier than today.
     */
    public void showDateSelectDialog() {

        Calendar calendar = Calendar.getInstance();

        // Packs a date into one comparable number as 10000*year + 100*monthIndex + day. The month
        // is zero-based both here and in the dialog callback, and month and day both stay below
        // 100, so numeric order matches calendar order. For example, monthIndex 2 and day 5 add
        // 205 to 10000*year.
        long currentTime = 10000 * calendar.get(calendar.YEAR) + 100 * calendar.get(calendar.MONTH)
                + calendar.get(calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog($context(), (view, year, month, dayOfMonth) -> {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(year).append("-");
            // month is zero-based, so an index below 9 means a one-digit month number. Index 8
            // becomes "09" and index 9 becomes "10".
            if (month < 9) {
                stringBuilder.append("0");
            }
            stringBuilder.append(month + 1).append("-");
            if (dayOfMonth < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(dayOfMonth);

            long selectTime = 10000 * year + 100 * month + dayOfMonth;
            // Picking today gives equal numbers and is accepted. An earlier day shows a hint toast
            // and leaves the field unchanged.
            if (currentTime > selectTime) {
                Toast.makeText($context(), R.string.add_eol_day_select_hint, Toast.LENGTH_SHORT).show();
            } else {
                tv_add_order_validity_date.setText(stringBuilder.toString());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Copies the trimmed text of each field into the shared entity and returns it, keeping the ECU
     * name already on the entity. The rewrite count goes through Integer.parseInt, so an empty or
     * non-numeric entry throws NumberFormatException.
     */
    public AddEolOrderEntity parseAddEolOrderEntity() {
        // The applicant user name comes from FenreTecInfoUtil, not from the displayed "用户名: "
        // label.
        entity.setApplicantUserName(FenreTecInfoUtil.get().userId);
        entity.setVin(et_add_order_vin.getText().toString().trim());
        entity.setApplicantStation(tv_add_order_station.getText().toString().trim());
        entity.setVehicleSeries(tv_add_order_series.getText().toString().trim());
        entity.setVehicleModel(tv_add_order_model.getText().toString().trim());
        entity.setEcuSeries(tv_add_order_ecu_type.getText().toString().trim());
        entity.setEcuModel(tv_add_order_ecu_model.getText().toString().trim());
        entity.setApplicantRealName(et_add_order_real_name.getText().toString().trim());
        entity.setApplicantPhone(et_add_order_phone.getText().toString().trim());
        entity.setApplyValidDate(tv_add_order_validity_date.getText().toString().trim());
        entity.setApplyRewriteTimes(Integer.parseInt(et_add_order_rewrite_count.getText().toString().trim()));
        return entity;
    }

    /**
     * Callback for each dropdown pick, given the field it came from and the chosen text.
     */
    public interface OnParamSelectListener {
        void onSelect(SelectParam param, String value);
    }

    /**
     * One constant per pickable field. ECU_TYPE is sent for the ECU type field, whose list is
     * ecuSeriesArray.
     */
    public enum SelectParam {
        STATION,
        SERIES,
        MODEL,
        ECU_TYPE,
        ECU_MODEL
    }
}
