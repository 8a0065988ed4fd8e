package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * The vehicle panel above a vehicle's detection menu: series, model, assembly, configuration,
 * protocol, EIN and VIN of the connected vehicle; tapping its operation area connects (again).
 */
public class DefaultVehicleDetectionPageMenuDetailViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.layout_default_vehicle_detection_page_menu_detail;

    public final View     menuOperationLayout;
    public final TextView seriesView;
    public final TextView modelView;
    public final TextView assemblyView;
    public final TextView configView;
    public final TextView protocolView;
    public final TextView einView;
    public final TextView vinView;

    public DefaultVehicleDetectionPageMenuDetailViewHolder(View view) {
        super(view);
        menuOperationLayout = view.findViewById(R.id.menu_operation_layout);
        seriesView = view.findViewById(R.id.tv_vehicle_series);
        modelView = view.findViewById(R.id.tv_vehicle_model);
        assemblyView = view.findViewById(R.id.tv_vehicle_assembly);
        configView = view.findViewById(R.id.tv_vehicle_config);
        protocolView = view.findViewById(R.id.tv_vehicle_protocol);
        einView = view.findViewById(R.id.tv_vehicle_ein);
        vinView = view.findViewById(R.id.tv_vehicle_vin);
    }

    /** Empties every field (no vehicle shown). */
    public void reset() {
        for (TextView v : new TextView[]{seriesView, modelView, assemblyView, configView, protocolView, einView, vinView}) {
            v.setText("");
        }
    }

    public void setVehicleSeries(String series) {
        seriesView.setText(series);
    }

    public void setVehicleModel(String model) {
        modelView.setText(model);
    }

    public void setVehicleAssembly(String assembly) {
        assemblyView.setText(assembly);
    }

    public void setVehicleConfig(String config) {
        configView.setText(config);
    }

    public void setVehicleProtocol(String protocol) {
        protocolView.setText(protocol);
    }

    public void setEin(String ein) {
        einView.setText(ein);
    }

    public void setVin(String vin) {
        vinView.setText(vin);
    }
}
