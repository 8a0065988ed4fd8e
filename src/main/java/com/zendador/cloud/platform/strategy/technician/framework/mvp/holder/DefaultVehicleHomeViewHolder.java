package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

/**
 * The vehicle home: the vehicle series and model pickers (a prompt at position 0) and the box card
 * that connects the box for the vehicle chosen.
 */
public class DefaultVehicleHomeViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_vehicle_home;

    public final View carBoxLayout;
    public final CompatSpinner vehicleSeriesSpinner;
    public final CompatSpinner vehicleModelSpinner;

    public DefaultVehicleHomeViewHolder(View view) {
        super(view);
        carBoxLayout = view.findViewById(R.id.vehicle_home_car_box_layout);
        vehicleSeriesSpinner = view.findViewById(R.id.vehicle_home_series_spinner);
        vehicleModelSpinner = view.findViewById(R.id.vehicle_home_model_spinner);
        setVehicleSeriesList(null);
        setVehicleModelList(null);
    }

    public void setVehicleSeriesList(List<String> seriesList) {
        vehicleSeriesSpinner.initializeSimpleContent($context().getString(R.string.detection_vehicle_connect_label_vehicle_series), seriesList, name -> name);
        setVehicleModelList(null);
    }

    public void setVehicleModelList(List<String> modelList) {
        vehicleModelSpinner.initializeSimpleContent($context().getString(R.string.detection_vehicle_connect_label_vehicle_model), modelList, name -> name);
    }
}
