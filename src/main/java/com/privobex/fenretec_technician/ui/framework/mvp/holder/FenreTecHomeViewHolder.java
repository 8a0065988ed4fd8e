/*
 * Binds the home layout's connect box and the series and model fields, and turns each field into a
 * drop-down chooser. Tapping a field builds a fresh StringSpinnerAdapter over the current list and
 * passes it to showSelectPupWindow, which opens a RecyclerView popup under the field. Picking an
 * entry writes it into that field, reports it to the OnParamSelectListener as SERIES or MODEL, and
 * dismisses the popup. The lists and the listener are set from outside, and both fields share one
 * popupWindow field.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.fenretec_core.ui.framework.mvp.holder.FenreTecAddEolOrderViewHolder;
import com.privobex.fenretec_core.ui.widget.adapter.StringSpinnerAdapter;
import com.privobex.fenretec_technician.R;

import java.util.ArrayList;
import java.util.List;

public class FenreTecHomeViewHolder extends ViewHolder {
    public final static int LAYOUT_ID = R.layout.fragment_fenretec_home;


    public LinearLayout ll_box_connect;
    public TextView tv_home_series;
    public TextView tv_home_model;

    /**
     * These start empty, so a tap before any data arrives shows the toast instead of an empty
     * popup.
     */
    private List<String> seriesArray = new ArrayList<>();
    private List<String> modelArray = new ArrayList<>();

    /**
     * Holds the open popup, so at most one exists at a time; it is non-null while a popup is
     * showing and is cleared by the dismiss listener.
     */
    private PopupWindow popupWindow;

    private FenreTecAddEolOrderViewHolder.OnParamSelectListener listener;

    public void setOnParamSelectListener(FenreTecAddEolOrderViewHolder.OnParamSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list itself is stored, so changes made to it before a tap appear in the next
     * popup.
     */
    public void setSeriesArray(List<String> seriesArray) {
        this.seriesArray = seriesArray;
    }

    public void setModelArray(List<String> modelArray) {
        this.modelArray = modelArray;
    }

    public FenreTecHomeViewHolder(View rootView) {
        super(rootView);
        ll_box_connect = rootView.findViewById(R.id.ll_box_connect);
        tv_home_series = rootView.findViewById(R.id.tv_home_series);
        tv_home_model = rootView.findViewById(R.id.tv_home_model);

        tv_home_series.setOnClickListener(view -> {
            // With an empty list the tap ends here with a short toast, and no adapter or popup is
            // made.
            if (seriesArray.size() == 0) {
                Toast.makeText($context(), "暂无车系数据", Toast.LENGTH_SHORT).show();
                return;
            }
            StringSpinnerAdapter spinnerAdapter = new StringSpinnerAdapter();
            // The selection callback writes back into the same TextView that opened the list, then
            // closes the shared popup.
            spinnerAdapter.setSpinnerSelectListener(s -> {
                tv_home_series.setText(s);
                listener.onSelect(FenreTecAddEolOrderViewHolder.SelectParam.SERIES, s);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            showSelectPupWindow(tv_home_series, seriesArray, spinnerAdapter);

        });

        tv_home_model.setOnClickListener(view -> {
            if (modelArray.size() == 0) {
                Toast.makeText($context(), "暂无车型数据", Toast.LENGTH_SHORT).show();
                return;
            }
            StringSpinnerAdapter spinnerAdapter = new StringSpinnerAdapter();
            spinnerAdapter.setSpinnerSelectListener(s -> {
                tv_home_model.setText(s);
                // Same flow as the series field, but the choice is reported as MODEL.
                listener.onSelect(FenreTecAddEolOrderViewHolder.SelectParam.MODEL, s);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            showSelectPupWindow(tv_home_model, modelArray, spinnerAdapter);
        });
    }

    private void showSelectPupWindow(TextView view, List<String> values, StringSpinnerAdapter adapter) {
        // The data goes to the adapter even when no popup is built below.
        adapter.setStringData(values);

        // A popup is built only when none is open and there are entries; while one is showing,
        // tapping either field opens nothing new.
        if (popupWindow == null && values != null && values.size() > 0) {
            View contentView = LayoutInflater.from($context()).inflate(R.layout.pop_view_string_spinner_rv, null);
            RecyclerView rvSpinner = contentView.findViewById(R.id.rv_string_spinner);
            LinearLayoutManager manager = new LinearLayoutManager($context());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSpinner.setLayoutManager(manager);
            rvSpinner.setAdapter(adapter);

            // The width matches the tapped field, and the height fits the list.
            popupWindow = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // 相对某个控件的位置（正左下方），无偏移
            popupWindow.showAsDropDown(view);
            // Clearing the field on dismiss, including the dismiss after a selection, lets the
            // next tap build a new popup with its own adapter.
            popupWindow.setOnDismissListener(() -> popupWindow = null);
        }
    }
}
