package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle home's model over the car box controller: its vehicle list (read from the box; the
 * one it holds when the box gives none) as a select tree of series and models, and the vehicle
 * chosen, kept in the controller's data model.
 */
public class DefaultVehicleHomeModelImpl extends DefaultModel<CarBoxDataModel> implements IDefaultVehicleHomeFunction.Model {

    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController controller;

    public DefaultVehicleHomeModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCarBoxController getController() {
        return controller;
    }

    @Override
    public void loadVehicles(ExecuteConsumer<CarBoxDataModel> consumer) {
        CarBoxDataModel held = getController().$model();
        List<?> known = held.getVehicleInfos() == null ? null : new ArrayList<>(held.getVehicleInfos());
        getController().getVehicleInfos().execute(model -> {
            if ((model.getVehicleInfos() == null || model.getVehicleInfos().isEmpty()) && known != null && !known.isEmpty()) {
                model.setVehicleInfos(new ArrayList(known));
                model.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(model.getVehicleInfos()));
                model.setSuccessful(true);
            }
            consumer.accept(model);
        });
    }

    private NodeModel tree() {
        return getController().$model().getSelectNode();
    }

    @Override
    public List<String> getSeriesList() {
        NodeModel tree = tree();
        return tree == null || tree.getKeys() == null ? new ArrayList<>() : tree.getKeys();
    }

    @Override
    public List<String> getModelList(String series) {
        NodeModel tree = tree();
        NodeModel node = tree == null ? null : tree.getNode(series);
        return node == null || node.getKeys() == null ? new ArrayList<>() : node.getKeys();
    }

    @Override
    public void select(String series, String model) {
        CarBoxDataModel data = getController().$model();
        data.setSeries(series);
        data.setModel(model);
    }
}
