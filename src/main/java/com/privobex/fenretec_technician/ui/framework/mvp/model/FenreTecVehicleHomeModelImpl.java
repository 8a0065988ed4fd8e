/*
 * Fills the series list, and for one chosen series the model list, of VehicleHomeDataModel. Both
 * loaders fetch vehicle data from a carBox controller looked up by name. When that fetch returns
 * nothing, they fall back to the list already in that controller's model, then read keys from the
 * series-then-model selection tree. Results go onto the shared data model from getDataModel, which
 * is also passed to the consumer. loadSeries empties any model list, so a model list exists only
 * after loadModel runs for a series.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fenretec_technician.ui.framework.controller.RmiVehicleHomeController;
import com.privobex.fenretec_technician.ui.framework.datamodel.VehicleHomeDataModel;
import com.privobex.fenretec_technician.ui.framework.mvp.function.IHomeFunction;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the injected vehicleHomeController as this model's controller, while both loaders read
 * their data through the separately looked-up carBox controller.
 */
public class FenreTecVehicleHomeModelImpl extends DefaultModel<VehicleHomeDataModel> implements IHomeFunction.Model {

    /**
     * Filled by the annotation-based injector under the name vehicleHomeController. getController
     * returns this field, so it stays null until injection has run.
     */
    @ControllerInject(name = "vehicleHomeController")
    public RmiVehicleHomeController controller;


    public FenreTecVehicleHomeModelImpl(Context context) {
        super(context);
    }

    /**
     * Refreshes the series list and marks the data model successful. The whole chain runs inside
     * the MutableObservable, including the synchronous getVehicleInfos call.
     */
    @Override
    public void loadSeries(ExecuteConsumer<VehicleHomeDataModel> consumer) {
        // 1、执行上游
        MutableObservable.create(Observable.just(getDataModel())
                // 2.1、执行上游函数
                .map(vehicleHomeDataModel -> {
                    // 获取底层CarBoxController
                    RmiCarBoxController rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    // 原有车系车型列表
                    List<VehicleInfoEntity> initVehicleInfos = rmiCarBoxController.$model().getVehicleInfos();
                    // 获取DataModel
                    CarBoxDataModel returnsDataModel = rmiCarBoxController.getVehicleInfos().execute();
                    // 获取模型内的车系车型数据
                    List<VehicleInfoEntity> vehicleInfos = returnsDataModel.getVehicleInfos();
                    // 若未返回数据，则使用原有列表刷新数据模型
                    if (vehicleInfos == null || vehicleInfos.size() == 0) {
                        // Fallback when the fetch returns null or empty: the list cached in the
                        // carBox controller's model is used, and a fresh tree is built from it.
                        returnsDataModel.setVehicleInfos(initVehicleInfos);
                        NodeModel selectNode = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(initVehicleInfos);
                        returnsDataModel.setSelectNode(selectNode);
                    }
                    return returnsDataModel;
                })
                .map(dataModel -> {
                    // 2.2、根据CarBoxDataModel组装VehicleHomeDataModel
                    List<VehicleInfoEntity> vehicleInfos = dataModel.getVehicleInfos();
                    NodeModel initSelectNode = dataModel.getSelectNode();
                    // 选择模型为空时由车系车型列表生成
                    NodeModel selectNode = initSelectNode == null ?
                            VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfos) : initSelectNode;
                    // Series are the top-level keys of the tree. A null key list becomes an empty
                    // list, so the consumer always receives a list.
                    List<String> seriesArray = selectNode.getKeys();
                    // 为空时使用空列表
                    if (seriesArray == null) {
                        seriesArray = new ArrayList<>();
                    }
                    getDataModel().setSeriesArray(seriesArray);
                    // Empties the existing model list in place, so models left from a previous
                    // series are not shown against the new series list.
                    if (getDataModel().getModelArray() != null) {
                        getDataModel().getModelArray().clear();
                    }
                    getDataModel().setSuccessful(true);
                    return getDataModel();
                }))
                // 执行并返回执行结果数据
                .execute(consumer);
    }

    /**
     * Repeats the fetch and fallback of loadSeries, then reads the keys one level below the given
     * series. A series missing from the tree maps to an empty node, and a null key list becomes an
     * empty list, so the result is an empty model list rather than an error.
     */
    @Override
    public void loadModel(String series, ExecuteConsumer<VehicleHomeDataModel> consumer) {
        // 1、执行上游
        MutableObservable.create(Observable.just(getDataModel())
                // 2.1、执行上游函数
                .map(vehicleHomeDataModel -> {
                    // 获取底层CarBoxController
                    RmiCarBoxController rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    // 原有车系车型列表
                    List<VehicleInfoEntity> initVehicleInfos = rmiCarBoxController.$model().getVehicleInfos();
                    // 获取DataModel
                    CarBoxDataModel returnsDataModel = rmiCarBoxController.getVehicleInfos().execute();
                    // 获取模型内的车系车型数据
                    List<VehicleInfoEntity> vehicleInfos = returnsDataModel.getVehicleInfos();
                    // 若未返回数据，则使用原有列表刷新数据模型
                    if (vehicleInfos == null || vehicleInfos.size() == 0) {
                        returnsDataModel.setVehicleInfos(initVehicleInfos);
                        NodeModel selectNode = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(initVehicleInfos);
                        returnsDataModel.setSelectNode(selectNode);
                    }
                    return returnsDataModel;
                })
                .map(dataModel -> {
                    // 2.2、根据CarBoxDataModel组装VehicleHomeDataModel
                    List<VehicleInfoEntity> vehicleInfos = dataModel.getVehicleInfos();
                    NodeModel initSelectNode = dataModel.getSelectNode();
                    NodeModel selectNode = initSelectNode == null ? VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfos) : initSelectNode;
                    NodeModel ecuModelNode = selectNode.getNode(series);
                    ecuModelNode = ecuModelNode == null ? new NodeModel() : ecuModelNode;
                    List<String> modelArray = ecuModelNode.getKeys();
                    // 为空时使用空列表
                    if (modelArray == null) {
                        modelArray = new ArrayList<>();
                    }
                    getDataModel().setModelArray(modelArray);
                    getDataModel().setSuccessful(true);
                    return getDataModel();
                }))
                // 执行并返回执行结果数据
                .execute(consumer);
    }


    /**
     * Returns the injected home controller, not the carBox controller that the loaders use.
     */
    @Override
    public RmiController<VehicleHomeDataModel> getController() {
        return controller;
    }
}
