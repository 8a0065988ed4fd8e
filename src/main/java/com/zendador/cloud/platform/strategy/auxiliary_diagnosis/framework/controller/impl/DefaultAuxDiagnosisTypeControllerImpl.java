/*
 * Turns vehicle and diagnosis lookups into observables that each deliver an updated
 * DefaultAuxDiagnosisTypeDataModel. Every public method wraps one remote request: inside the
 * DataModelObservable emitter it hands the request to $service(), runs it with a Callback, and on
 * each outcome writes a successful flag, one result list and a message into $model() before
 * calling emitter.onNext. A server reply counts as success only when its code is 0 or 200; any
 * other code, and any transport failure, marks the model unsuccessful. Requests go through two API
 * facades, $StructAuxDiagnosisApi for the brand, series, model, assembly, DTC tree and knowledge
 * lists and $AuxDiagnosisApi for DTC info and components. Each method fills a different list
 * field, so which field a subscriber should read depends on the method that produced the emission.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisTypeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds this controller to DefaultAuxDiagnosisTypeDataModel, the type $model() yields here and the
 * type every method emits; the controller is registered under the name
 * DiagnosticKnowledgeController rather than its class name.
 */
@RequiresDataModel(DefaultAuxDiagnosisTypeDataModel.class)
@Controller(name = "DiagnosticKnowledgeController")
public class DefaultAuxDiagnosisTypeControllerImpl extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisTypeDataModel> implements RmiAuxDiagnosisTypeController {

    /**
     * Fetches the vehicle brand list; the brand list is the one query here that takes no
     * arguments.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleBrand() {
        // The request is built and executed only inside the emitter lambda, so it goes out when
        // DataModelObservable runs that lambda; each callback path below emits once and none calls
        // onComplete or onError, so failures reach subscribers as data with successful set to
        // false.
        return DataModelObservable.put(
                emitter -> {
                    $service().put($StructAuxDiagnosisApi().getVehicleAction().getVehicleBrand()).execute(
                            new Callback<ResponseResult<List<DefaultStructListBrandEntity>>>() {

                                @Override
                                public void onFailure(ErrorResult result) {
                                    // A transport failure ignores the ErrorResult entirely and
                                    // takes its message from the localized fail_request_toast
                                    // resource through getContext().
                                    DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                    dataModel.setSuccessful(false);
                                    dataModel.setVehicleBrandList(null);
                                    dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext(dataModel);
                                }

                                @Override
                                public void onSuccess(ResponseResult<List<DefaultStructListBrandEntity>> result) {
                                    int code = result.getCode();
                                    // Both 0 and 200 are accepted as success; for example a reply
                                    // with code 500 or -1 falls to the else branch below and keeps
                                    // the server's msg as the message.
                                    if (code == 0 || code == 200) {//请求成功
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(true);
                                        // The payload is stored as is, so a reply with code 200
                                        // and null data still yields successful true with a null
                                        // struct brand list.
                                        dataModel.setStructVehicleBrandList(result.getData());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    } else {
                                        // A rejected code keeps the server's msg, unlike
                                        // onFailure, which substitutes the local toast text.
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(false);
                                        dataModel.setVehicleBrandList(null);
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    }
                                }
                            }
                    );
                });
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleSeries(String brandId) {
        return DataModelObservable.put(
                emitter -> {
                    // brandId is forwarded to the vehicle action without any validation or
                    // trimming.
                    $service().put($StructAuxDiagnosisApi().getVehicleAction().getVehicleSeries(brandId)).execute(
                            new Callback<ResponseResult<List<DefaultStructListSeriesEntity>>>() {

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                    dataModel.setSuccessful(false);
                                    // A transport failure leaves an empty series list rather than
                                    // null.
                                    dataModel.setVehicleSeriesList(new ArrayList<>());
                                    dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext(dataModel);
                                }

                                @Override
                                public void onSuccess(ResponseResult<List<DefaultStructListSeriesEntity>> result) {
                                    int code = result.getCode();
                                    if (code == 0 || code == 200) {//请求成功
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(true);
                                        dataModel.setStructVehicleSeriesList(result.getData());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    } else {
                                        // Besides the series list, a rejected code also nulls the
                                        // DTC list and the vehicle model list, so after this
                                        // emission the model carries none of those three lists;
                                        // the transport-failure path above resets only the series
                                        // list.
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(false);
                                        dataModel.setVehicleSeriesList(null);
                                        dataModel.setDtcList(null);
                                        dataModel.setMessage(result.getMsg());
                                        dataModel.setVehicleModelList(null);
                                        emitter.onNext(dataModel);
                                    }
                                }
                            }
                    );
                });
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleModel(String vehicleBrandId, String vehicleSeriesId) {
        return DataModelObservable.put(
                emitter -> {
                    // Both ids go to the vehicle action in brand, series order.
                    $service().put($StructAuxDiagnosisApi().getVehicleAction().getVehicleModel(vehicleBrandId, vehicleSeriesId)).execute(
                            new Callback<ResponseResult<List<DefaultStructListModelEntity>>>() {

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                    dataModel.setSuccessful(false);
                                    dataModel.setVehicleModelList(new ArrayList<>());
                                    dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext(dataModel);
                                }

                                @Override
                                public void onSuccess(ResponseResult<List<DefaultStructListModelEntity>> result) {
                                    int code = result.getCode();
                                    // The test is written inverted but accepts the same codes as
                                    // the other methods: only 0 and 200 reach the success branch,
                                    // so for example 404 lands here and leaves an empty model list
                                    // with the server's message.
                                    if (code != 200 && code != 0) {
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(false);
                                        dataModel.setVehicleModelList(new ArrayList<>());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    } else {
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(true);
                                        // No null check on the payload: a successful reply with
                                        // null data stores a null struct model list.
                                        dataModel.setStructVehicleModelList(result.getData());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    }
                                }
                            }
                    );
                });
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getDtcInfo(String vehicleId, String diagnosisMode, String systemCode, String systemName, String vehicleVin, String systemId) {
        return DataModelObservable.put(
                emitter -> {
                    // Unlike the vehicle lookups, this request goes through auxDiagnosisAction on
                    // $AuxDiagnosisApi, its six arguments forwarded in declaration order; the
                    // reply is a DtcListParentBena wrapper rather than a bare list.
                    $service().put($AuxDiagnosisApi().auxDiagnosisAction().getDtcInfo(vehicleId, diagnosisMode, systemCode, systemName, vehicleVin, systemId)).execute(
                            new Callback<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>>() {

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                    dataModel.setSuccessful(false);
                                    dataModel.setDtcList(new ArrayList<>());
                                    dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext(dataModel);
                                }

                                @Override
                                public void onSuccess(ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena> result) {
                                    int code = result.getCode();
                                    if (code == 0 || code == 200) {
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(true);
                                        DefaultAuxDiagnosisTypeDataModel.DtcListParentBena dtcListParentBena = result.getData();
                                        // The wrapper is unwrapped here, and a successful reply
                                        // with null data yields an empty DTC list instead of a
                                        // null, e.g. code 200 with no data gives an empty list and
                                        // successful true; the wrapper's own list is passed
                                        // through unchecked.
                                        if (dtcListParentBena != null) {
                                            dataModel.setDtcList(dtcListParentBena.getList());
                                        } else {
                                            dataModel.setDtcList(new ArrayList<>());
                                        }
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    } else {
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(false);
                                        // A rejected code empties the DTC list and keeps the
                                        // server message.
                                        dataModel.setDtcList(new ArrayList<>());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    }
                                }
                            }
                    );
                });
    }

    /**
     * Requests the assemblies for a brand, series and model. On success the data goes to the
     * struct assembly list. The unsuccessful paths reset the struct assembly list to empty instead.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getAssembly(String brandId, String seriesId, String modelId) {
        return DataModelObservable.put(
                emitter -> {
                    // The assembly query calls listAssemblyModel on getVehicleAction(), whereas
                    // listVehicleAssemblyModel below goes through getAction().
                    $service().put($StructAuxDiagnosisApi().getVehicleAction().listAssemblyModel(brandId, seriesId, modelId)).execute(
                            new Callback<ResponseResult<List<DefaultStructAssemblyInfoEntity>>>() {

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                    dataModel.setSuccessful(false);
                                    dataModel.setStructAssemblyList(new ArrayList<>());
                                    dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext(dataModel);
                                }

                                @Override
                                public void onSuccess(ResponseResult<List<DefaultStructAssemblyInfoEntity>> result) {
                                    int code = result.getCode();
                                    if (code == 200 || code == 0) {
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(true);
                                        // The payload is stored without a null check, so a null
                                        // data field leaves the struct assembly list null with
                                        // successful true.
                                        dataModel.setStructAssemblyList(result.getData());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    } else {
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(false);
                                        dataModel.setStructAssemblyList(new ArrayList<>());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    }
                                }
                            }
                    );
                });
    }

    /**
     * 获取总成和对应模块
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> listVehicleAssemblyModel(String brandId, String seriesId, String modelId) {
        return DataModelObservable.put(
                emitter -> {
                    // This method and the two after it reach the struct API through getAction()
                    // instead of getVehicleAction(), and each setter in their callbacks goes
                    // through its own $model() call rather than a local variable.
                    $service().put($StructAuxDiagnosisApi().getAction().listVehicleAssemblyModel(brandId, seriesId, modelId)).execute(
                            new Callback<ResponseResult<List<DefaultStructVehicleAssemblyInfoEntity>>>() {
                                @Override
                                public void onSuccess(ResponseResult<List<DefaultStructVehicleAssemblyInfoEntity>> responseResult) {
                                    // getCode() is read twice from the same response; a code of 0
                                    // or 200 takes the success branch, anything else the reset
                                    // branch.
                                    if (responseResult.getCode() == 0 || responseResult.getCode() == 200) {
                                        List<DefaultStructVehicleAssemblyInfoEntity> result = responseResult.getData();
                                        $model().setStructVehicleAssemblyList(result);
                                        $model().setSuccessful(true);
                                        $model().setMessage(responseResult.getMsg());
                                    } else {
                                        $model().setStructVehicleAssemblyList(new ArrayList<>());
                                        $model().setSuccessful(false);
                                        $model().setMessage(responseResult.getMsg());
                                    }
                                    // A single onNext after the if/else covers both server
                                    // outcomes, so either branch emits exactly once from this
                                    // callback.
                                    emitter.onNext($model());
                                }

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    // A transport failure resets the vehicle assembly list to
                                    // empty like the rejected-code branch, differing only in
                                    // taking its message from the local toast resource.
                                    $model().setStructVehicleAssemblyList(new ArrayList<>());
                                    $model().setSuccessful(false);
                                    $model().setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext($model());
                                }
                            }
                    );
                });
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> listAllDtcTreeNode(String brandId, String seriesId, String modelId, String configId, String engineId) {
        return DataModelObservable.put(
                emitter -> {
                    // The five ids, brandId, seriesId, modelId, configId and engineId, are
                    // forwarded unchanged in that order to the DTC tree query.
                    $service().put($StructAuxDiagnosisApi().getAction().listAllDtcTreeNode(brandId, seriesId, modelId, configId, engineId)).execute(
                            new Callback<ResponseResult<List<DefaultStructAllDtcEntity>>>() {
                                @Override
                                public void onSuccess(ResponseResult<List<DefaultStructAllDtcEntity>> responseResult) {
                                    if (responseResult.getCode() == 0 || responseResult.getCode() == 200) {
                                        List<DefaultStructAllDtcEntity> result = responseResult.getData();
                                        // On success the payload goes in unchecked, so only the
                                        // rejected-code and failure paths guarantee a non-null,
                                        // empty DTC tree list.
                                        $model().setStructAllDtcList(result);
                                        $model().setSuccessful(true);
                                        $model().setMessage(responseResult.getMsg());
                                    } else {
                                        $model().setStructAllDtcList(new ArrayList<>());
                                        $model().setSuccessful(false);
                                        $model().setMessage(responseResult.getMsg());
                                    }
                                    // One emission after the branch, as in
                                    // listVehicleAssemblyModel.
                                    emitter.onNext($model());
                                }

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    // A transport failure empties the DTC tree list and uses the
                                    // localized toast text.
                                    $model().setStructAllDtcList(new ArrayList<>());
                                    $model().setSuccessful(false);
                                    $model().setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext($model());
                                }
                            }
                    );
                });
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> listAllKnowledge(String brandId, String seriesId, String modelId, String configId, String engineId) {
        return DataModelObservable.put(
                emitter -> {
                    // Same five-id query shape as listAllDtcTreeNode, but the result lands in the
                    // struct all-knowledge list, so a subscriber using both requests reads a
                    // different field for each.
                    $service().put($StructAuxDiagnosisApi().getAction().listAllKnowledge(brandId, seriesId, modelId, configId, engineId)).execute(
                            new Callback<ResponseResult<List<DefaultStructAllKnowledgeEntity>>>() {
                                @Override
                                public void onSuccess(ResponseResult<List<DefaultStructAllKnowledgeEntity>> responseResult) {
                                    if (responseResult.getCode() == 0 || responseResult.getCode() == 200) {
                                        List<DefaultStructAllKnowledgeEntity> result = responseResult.getData();
                                        // A null payload on success is stored as null here as
                                        // well.
                                        $model().setStructAllKnowledgeList(result);
                                        $model().setSuccessful(true);
                                        $model().setMessage(responseResult.getMsg());
                                    } else {
                                        $model().setStructAllKnowledgeList(new ArrayList<>());
                                        $model().setSuccessful(false);
                                        $model().setMessage(responseResult.getMsg());
                                    }
                                    // Emits once for either server outcome.
                                    emitter.onNext($model());
                                }

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    // A transport failure empties the knowledge list and
                                    // substitutes the localized toast text.
                                    $model().setStructAllKnowledgeList(new ArrayList<>());
                                    $model().setSuccessful(false);
                                    $model().setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext($model());
                                }
                            }
                    );
                });
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getComponents(String vehicleId, String diagnosisMode, String systemCode, String systemName, String vehicleVin, String systemId) {
        return DataModelObservable.put(
                emitter -> {
                    // Takes the same six arguments as getDtcInfo and reuses its DtcListParentBena
                    // reply type; only the action method and the target field, the components
                    // list, differ.
                    $service().put($AuxDiagnosisApi().auxDiagnosisAction().getComponents(vehicleId, diagnosisMode, systemCode, systemName, vehicleVin, systemId)).execute(
                            new Callback<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>>() {

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                    dataModel.setSuccessful(false);
                                    dataModel.setComponentsList(new ArrayList<>());
                                    dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
                                    emitter.onNext(dataModel);
                                }

                                @Override
                                public void onSuccess(ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena> result) {
                                    int code = result.getCode();
                                    if (code == 200 || code == 0) {
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(true);
                                        DefaultAuxDiagnosisTypeDataModel.DtcListParentBena dtcListParentBena = result.getData();
                                        // A null wrapper on success becomes an empty components
                                        // list, e.g. code 0 with no data gives successful true and
                                        // an empty list; a present wrapper's list is passed
                                        // through as is.
                                        if (dtcListParentBena != null) {
                                            dataModel.setComponentsList(dtcListParentBena.getList());
                                        } else {
                                            dataModel.setComponentsList(new ArrayList<>());
                                        }
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    } else {
                                        // A rejected code empties only the components list; this
                                        // method never touches the DTC list that getDtcInfo fills.
                                        DefaultAuxDiagnosisTypeDataModel dataModel = $model();
                                        dataModel.setSuccessful(false);
                                        dataModel.setComponentsList(new ArrayList<>());
                                        dataModel.setMessage(result.getMsg());
                                        emitter.onNext(dataModel);
                                    }
                                }
                            }
                    );
                });
    }

}
