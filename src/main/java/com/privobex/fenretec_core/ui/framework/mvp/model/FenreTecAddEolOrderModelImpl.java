/*
 * Backs the add-EOL-order screen. It submits a new order through the injected controller and fills
 * linked pick lists: vehicle series, then vehicle model, then ECU series, then ECU model, then ECU
 * name. Each load method runs a two-step map chain over the one shared data model and then
 * executes it through MutableObservable. The first step refreshes vehicle or ECU info from the
 * car-box controller and falls back to the cached list when the refresh comes back null or empty.
 * The second step reads the selection tree and writes key lists into the shared model. Loading a
 * level clears the lists below it, so callers go top-down, and loadEcuModel must run before
 * loadEcuName.
 */
package com.privobex.fenretec_core.ui.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.ui.framework.controller.RmiAddEolOrderController;
import com.privobex.fenretec_core.ui.framework.datamodel.AddEolOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IAddEolOrderFunction;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every load method reads and mutates the same AddEolOrderDataModel from getDataModel and returns
 * it, so lists filled by one call stay visible to the next call.
 */
public class FenreTecAddEolOrderModelImpl extends DefaultModel<AddEolOrderDataModel>
        implements IAddEolOrderFunction.Model {

    /**
     * Filled by name-based injection; addEolOrder and getController both use this field directly.
     */
    @ControllerInject(name = "addEolOrderController")
    RmiAddEolOrderController controller;

    public FenreTecAddEolOrderModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<AddEolOrderDataModel> getController() {
        // Returns the same injected instance that addEolOrder calls, not the car-box controller
        // the load methods look up.
        return this.controller;
    }

    @Override
    public void addEolOrder(AddEolOrderEntity entity, ExecuteConsumer<AddEolOrderDataModel> consumer) {
        // Submission is delegated whole; the controller's chain produces the result and execute
        // hands it to the consumer.
        controller.addEolOrder(entity).execute(consumer);
    }

    @Override
    public void loadSeries(ExecuteConsumer<AddEolOrderDataModel> consumer) {
        // Builds the top-level vehicle series list from the keys of the car-box vehicle selection
        // tree.
        MutableObservable.create(Observable.just(getDataModel())
                .map(new Function<AddEolOrderDataModel, CarBoxDataModel>() {
                    @Override
                    public CarBoxDataModel apply(AddEolOrderDataModel dataModel) throws Exception {
                        // The car-box controller is looked up by name each time the step runs,
                        // rather than injected into a field like the order controller.
                        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                        // The cached list is read before the refresh because the refresh replaces
                        // the carBoxDataModel reference, and the old list is the fallback.
                        CarBoxDataModel carBoxDataModel = carBoxController.$model();
                        List<VehicleInfoEntity> vehicleInfoEntities = carBoxDataModel.getVehicleInfos();
                        carBoxDataModel = carBoxController.getVehicleInfos().execute();
                        List<VehicleInfoEntity> carBoxVehicleInfo = carBoxDataModel.getVehicleInfos();
                        // A null or empty refresh restores the cached list and rebuilds the
                        // selection tree from it, so a failed fetch does not blank the picker; for
                        // example, with 3 cached vehicles and 0 fetched, the 3 are put back.
                        if (carBoxVehicleInfo == null || carBoxVehicleInfo.size() == 0) {
                            carBoxDataModel.setVehicleInfos(vehicleInfoEntities);
                            carBoxDataModel.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoEntities));
                        }
                        return carBoxDataModel;
                    }
                })
                .map(new Function<CarBoxDataModel, AddEolOrderDataModel>() {
                    @Override
                    public AddEolOrderDataModel apply(CarBoxDataModel carBoxDataModel) throws Exception {
                        List<VehicleInfoEntity> vehicleInfoEntities = carBoxDataModel.getVehicleInfos();
                        NodeModel nodeModel = carBoxDataModel.getSelectNode();
                        // When the refresh succeeded but left no selection tree, one is built from
                        // the refreshed vehicle list.
                        if (nodeModel == null) {
                            nodeModel = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoEntities);
                        }
                        // The tree's top-level keys become the series titles; a null key list
                        // becomes empty so the view always receives a list.
                        List<String> menuTitles = nodeModel.getKeys();
                        if (menuTitles == null)
                            menuTitles = new ArrayList<>();
                        getDataModel().setSeriesArray(menuTitles);
                        // Model titles belong to the previously chosen series, so they are cleared
                        // whenever the series list is reloaded.
                        if (getDataModel().getModelArray() != null)
                            getDataModel().getModelArray().clear();
                        // Marked successful only after the lists are written, so the consumer sees
                        // the finished state.
                        getDataModel().setSuccessful(true);
                        return getDataModel();
                    }
                })
        ).execute(consumer);
    }


    /**
     * Repeats the refresh step of loadSeries, then descends one level into the chosen series and
     * lists that node's keys as the model titles.
     */
    @Override
    public void loadModel(String series, ExecuteConsumer<AddEolOrderDataModel> consumer) {
        MutableObservable.create(Observable.just(getDataModel())
                .map(new Function<AddEolOrderDataModel, CarBoxDataModel>() {
                    @Override
                    public CarBoxDataModel apply(AddEolOrderDataModel dataModel) throws Exception {
                        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                        CarBoxDataModel carBoxDataModel = carBoxController.$model();
                        List<VehicleInfoEntity> vehicleInfoEntities = carBoxDataModel.getVehicleInfos();
                        carBoxDataModel = carBoxController.getVehicleInfos().execute();
                        List<VehicleInfoEntity> carBoxVehicleInfo = carBoxDataModel.getVehicleInfos();
                        if (carBoxVehicleInfo == null || carBoxVehicleInfo.size() == 0) {
                            carBoxDataModel.setVehicleInfos(vehicleInfoEntities);
                            carBoxDataModel.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoEntities));
                        }
                        return carBoxDataModel;
                    }
                })
                .map(new Function<CarBoxDataModel, AddEolOrderDataModel>() {
                    @Override
                    public AddEolOrderDataModel apply(CarBoxDataModel carBoxDataModel) throws Exception {
                        List<VehicleInfoEntity> vehicleInfoEntities = carBoxDataModel.getVehicleInfos();
                        NodeModel nodeModel = carBoxDataModel.getSelectNode();
                        if (nodeModel == null) {
                            nodeModel = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoEntities);
                        }
                        // A series not present in the tree gives null, which is replaced by an
                        // empty NodeModel; the null check on its keys below then yields an empty
                        // model list.
                        nodeModel = nodeModel.getNode(series);
                        if (nodeModel == null)
                            nodeModel = new NodeModel();
                        List<String> menuTitles = nodeModel.getKeys();
                        if (menuTitles == null)
                            menuTitles = new ArrayList<>();
                        // Replaces the model list outright, leaving the series list from
                        // loadSeries untouched.
                        getDataModel().setModelArray(menuTitles);
                        getDataModel().setSuccessful(true);
                        return getDataModel();
                    }
                })
        ).execute(consumer);
    }

    /**
     * Does for ECUs what loadSeries does for vehicles, using the car-box ECU info and
     * EcuSelectNodeModelWrapper to build the tree.
     */
    @Override
    public void loadEcuSeries(ExecuteConsumer<AddEolOrderDataModel> consumer) {
        MutableObservable.create(Observable.just(getDataModel())
                .map(new Function<AddEolOrderDataModel, CarBoxDataModel>() {
                    @Override
                    public CarBoxDataModel apply(AddEolOrderDataModel dataModel) throws Exception {
                        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                        CarBoxDataModel carBoxDataModel = carBoxController.$model();
                        // Snapshot of the cached ECU list, kept as the fallback in case the
                        // refresh below comes back empty.
                        List<EcuInfoEntity> EcuInfoEntities = carBoxDataModel.getEcuInfos();
                        carBoxDataModel = carBoxController.getEcuInfos().execute();
                        List<EcuInfoEntity> carBoxEcuInfoInfo = carBoxDataModel.getEcuInfos();
                        if (carBoxEcuInfoInfo == null || carBoxEcuInfoInfo.size() == 0) {
                            carBoxDataModel.setEcuInfos(EcuInfoEntities);
                            carBoxDataModel.setSelectNode(EcuSelectNodeModelWrapper.convertEcuInfos(EcuInfoEntities));
                        }
                        return carBoxDataModel;
                    }
                })
                .map(new Function<CarBoxDataModel, AddEolOrderDataModel>() {
                    @Override
                    public AddEolOrderDataModel apply(CarBoxDataModel carBoxDataModel) throws Exception {
                        List<EcuInfoEntity> EcuInfoEntities = carBoxDataModel.getEcuInfos();
                        NodeModel nodeModel = carBoxDataModel.getSelectNode();
                        if (nodeModel == null) {
                            nodeModel = EcuSelectNodeModelWrapper.convertEcuInfos(EcuInfoEntities);
                        }
                        List<String> menuTitles = nodeModel.getKeys();
                        if (menuTitles == null)
                            menuTitles = new ArrayList<>();
                        getDataModel().setEcuSeriesArray(menuTitles);
                        // The ECU model list and the name map both derive from the previously
                        // chosen ECU series, so both are cleared here.
                        if (getDataModel().getEcuModelArray() != null)
                            getDataModel().getEcuModelArray().clear();
                        if (getDataModel().getEcuModelNameMap() != null)
                            getDataModel().getEcuModelNameMap().clear();
                        getDataModel().setSuccessful(true);
                        return getDataModel();
                    }
                })
        ).execute(consumer);
    }

    /**
     * Refreshes ECU info as loadEcuSeries does, then descends into the chosen ECU series and
     * builds both the ECU model titles and the name map.
     */
    @Override
    public void loadEcuModel(String ecuSeries, ExecuteConsumer<AddEolOrderDataModel> consumer) {
        MutableObservable.create(Observable.just(getDataModel())
                .map(new Function<AddEolOrderDataModel, CarBoxDataModel>() {
                    @Override
                    public CarBoxDataModel apply(AddEolOrderDataModel dataModel) throws Exception {
                        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                        CarBoxDataModel carBoxDataModel = carBoxController.$model();
                        List<EcuInfoEntity> ecuInfos = carBoxDataModel.getEcuInfos();
                        carBoxDataModel = carBoxController.getEcuInfos().execute();
                        List<EcuInfoEntity> carBoxEcuInfo = carBoxDataModel.getEcuInfos();
                        if (carBoxEcuInfo == null || carBoxEcuInfo.size() == 0) {
                            carBoxDataModel.setEcuInfos(ecuInfos);
                            carBoxDataModel.setSelectNode(EcuSelectNodeModelWrapper.convertEcuInfos(ecuInfos));
                        }
                        return carBoxDataModel;
                    }
                })
                .map(new Function<CarBoxDataModel, AddEolOrderDataModel>() {
                    @Override
                    public AddEolOrderDataModel apply(CarBoxDataModel carBoxDataModel) throws Exception {
                        List<EcuInfoEntity> ecuInfos = carBoxDataModel.getEcuInfos();
                        NodeModel nodeModel = carBoxDataModel.getSelectNode();
                        if (nodeModel == null) {
                            nodeModel = EcuSelectNodeModelWrapper.convertEcuInfos(ecuInfos);
                        }
                        // An unknown ECU series gives an empty NodeModel in place of null.
                        nodeModel = nodeModel.getNode(ecuSeries);
                        if (nodeModel == null)
                            nodeModel = new NodeModel();
                        // Both collections are built fresh on each call and then replace the ones
                        // in the data model.
                        Map<String, String> ecuModeNamelMap = new HashMap<>();
                        List<String> menuTitles = new ArrayList<>();
                        Map<String, NodeModel> map = nodeModel.getNodes();
                        // For each child key, only the first EcuInfoEntity of that child's values
                        // is used: its ecuName becomes the title and the map key, and its ecuModel
                        // becomes the map value. For example, a child whose first entry has
                        // ecuName "A" and ecuModel "M1" adds the title "A" and the map entry A to
                        // M1. If two children share an ecuName, the title appears twice but the
                        // map keeps only the later model.
                        for (String item : nodeModel.getKeys()) {
                            NodeModel modelnode = map.get(item);
                            List<EcuInfoEntity> value = modelnode.transferValue();
                            ecuModeNamelMap.put(value.get(0).ecuName, value.get(0).ecuModel);
                            menuTitles.add(value.get(0).ecuName);
                        }
                        getDataModel().setEcuModelArray(menuTitles);
                        getDataModel().setEcuModelNameMap(ecuModeNamelMap);
                        getDataModel().setSuccessful(true);
                        return getDataModel();
                    }
                })
        ).execute(consumer);
    }

    /**
     * Does no car-box call; it only looks up the argument in the map that loadEcuModel filled, so
     * that method must have run first.
     */
    @Override
    public void loadEcuName(String ecuModel, ExecuteConsumer<AddEolOrderDataModel> consumer) {
        MutableObservable.create(Observable.just(getDataModel())
                .map(new Function<AddEolOrderDataModel, AddEolOrderDataModel>() {
                    @Override
                    public AddEolOrderDataModel apply(AddEolOrderDataModel dataModel) throws Exception {
                        String ecuName = dataModel.getEcuModelNameMap().get(ecuModel);
                        // A key missing from the map gives an empty name instead of null, so the
                        // view always receives a string.
                        if (ecuName == null)
                            ecuName = "";
                        dataModel.setEcuName(ecuName);
                        dataModel.setSuccessful(true);
                        return dataModel;
                    }
                })
        ).execute(consumer);
    }
}
