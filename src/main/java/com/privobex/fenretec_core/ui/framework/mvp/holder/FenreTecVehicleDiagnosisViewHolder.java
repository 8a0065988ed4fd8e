/*
 * Backs the vehicle diagnosis screen. It holds labels for series, model and VIN, a finish button,
 * and a three-column grid of detection menu entries. The constructor wires the grid to a
 * DefaultDetectionMenuAdapter, and showMenuList and setOnMenuClickListener pass their arguments
 * straight to that adapter.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.privobex.fenretec_core.R;

import java.util.List;

public class FenreTecVehicleDiagnosisViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_fenretec_vehicle_diagnosis;

    public TextView tvCarSeriesLabel;
    public TextView tvCarModelLabel;
    public TextView tvCarVinLabel;
    public RecyclerView rvVehicleDiagnosis;
    public Button btnDiagnosisFinish;

    /**
     * This is the single adapter created in the constructor. Menu data and click handling both go
     * through it, and it is protected so subclasses can reach it.
     */
    protected DefaultDetectionMenuAdapter adapter;

    public FenreTecVehicleDiagnosisViewHolder(View itemView) {
        super(itemView);
        tvCarSeriesLabel = itemView.findViewById(R.id.tv_car_series_label);
        tvCarModelLabel = itemView.findViewById(R.id.tv_car_model_label);
        tvCarVinLabel = itemView.findViewById(R.id.tv_car_vin_label);
        rvVehicleDiagnosis = itemView.findViewById(R.id.rv_vehicle_diagnosis);
        btnDiagnosisFinish = itemView.findViewById(R.id.btn_diagnosis_finish);
        // The grid has three columns per row. For example, seven menu entries fill rows of 3, 3
        // and 1.
        GridLayoutManager manager = new GridLayoutManager($context(), 3);
        rvVehicleDiagnosis.setLayoutManager(manager);
        adapter = new DefaultDetectionMenuAdapter();
        rvVehicleDiagnosis.setAdapter(adapter);
    }

    /**
     * Hands the menu entries to the adapter unchanged. How the adapter merges them with entries it
     * already shows is decided by its addMenuList.
     */
    public void showMenuList(List<MenuInfo<DetectionMenuData>> data) {
        adapter.addMenuList(data);
    }

    /**
     * Stores the listener on the adapter, which the grid items use when a menu entry is tapped.
     */
    public void setOnMenuClickListener(DefaultDetectionMenuAdapter.OnItemClickListener clickListener) {
        adapter.setOnItemClickListener(clickListener);
    }
}
