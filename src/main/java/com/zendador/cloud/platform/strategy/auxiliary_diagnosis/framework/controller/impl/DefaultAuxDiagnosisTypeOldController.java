/*
 * Fetches vehicle catalogue data (brands, series, models under a parent, assemblies) and diagnosis
 * lists (DTCs, components) from remote APIs, and turns each reply into a
 * DefaultAuxDiagnosisTypeDataModel for observers. Each public method wraps one request in
 * DataModelObservable.put. Inside the subscribe callback the request is queued through $service()
 * and run with a Callback. Reply codes 0 and 200 fill the matching list and mark the model
 * successful. Any other code marks it unsuccessful and carries the server message, and a transport
 * failure carries the localized request-failure string. Every path ends in one onNext and none
 * calls onError, so subscribers must read the successful flag to tell outcomes apart.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisTypeOldController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(DefaultAuxDiagnosisTypeDataModel.class)
@Controller(name = "DiagnosticKnowledgeOldController")
public class DefaultAuxDiagnosisTypeOldController extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisTypeDataModel>
        implements RmiAuxDiagnosisTypeOldController{
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleBrand() {
        // No request is made until this ObservableOnSubscribe is invoked by a subscription; each
        // invocation queues a fresh brand request.
        return DataModelObservable.put(new ObservableOnSubscribe<DefaultAuxDiagnosisTypeDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DefaultAuxDiagnosisTypeDataModel> emitter) throws Exception {
                $service().put($VehicleRelationshipApi().getAction().getVehicleBrand())
                        .execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleBrandListBean>> results) {
                                // Both 0 and 200 count as success. For example, code 200 with two
                                // brands stores a two-element list and successful=true, while code
                                // 500 falls to the default branch.
                                switch (results.getCode()){
                                    case 0:
                                    case 200:
                                        DefaultAuxDiagnosisTypeDataModel model=$model();
                                        model.setSuccessful(true);
                                        model.setVehicleBrandList(results.getData());
                                        model.setMessage(results.getMsg());
                                        emitter.onNext(model);
                                        break;
                                    default:
                                        DefaultAuxDiagnosisTypeDataModel model2=$model();
                                        model2.setSuccessful(false);
                                        // On a non-success reply the brand list is set to null
                                        // rather than an empty list, so consumers must null-check
                                        // it on this path.
                                        model2.setVehicleBrandList(null);
                                        model2.setMessage(results.getMsg());
                                        emitter.onNext(model2);
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                // A transport failure ignores the ErrorResult contents and always
                                // reports the generic fail_request_toast string from resources.
                                DefaultAuxDiagnosisTypeDataModel model3=$model();
                                model3.setSuccessful(false);
                                model3.setVehicleBrandList(null);
                                model3.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model3);
                            }
                        });
            }
        });
    }

    /**
     * Loads the vehicle series list with no filter arguments, using the same code-to-outcome
     * mapping as getVehicleBrand.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleSeries() {
        return DataModelObservable.put(new ObservableOnSubscribe<DefaultAuxDiagnosisTypeDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DefaultAuxDiagnosisTypeDataModel> emitter) throws Exception {
                $service().put($VehicleRelationshipApi().getAction().getVehicleSeries())
                        .execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>> results) {
                                switch (results.getCode()){
                                    case 0:
                                    case 200:
                                        DefaultAuxDiagnosisTypeDataModel model=$model();
                                        model.setSuccessful(true);
                                        model.setVehicleSeriesList(results.getData());
                                        model.setMessage(results.getMsg());
                                        emitter.onNext(model);
                                        break;
                                    default:
                                        DefaultAuxDiagnosisTypeDataModel model2=$model();
                                        model2.setSuccessful(false);
                                        // A non-success reply nulls the series, DTC and model
                                        // lists together. A transport failure touches only the
                                        // series list, so which lists are cleared depends on how
                                        // the call failed.
                                        model2.setVehicleSeriesList(null);
                                        model2.setDtcList(null);
                                        model2.setMessage(results.getMsg());
                                        model2.setVehicleModelList(null);
                                        emitter.onNext(model2);
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                DefaultAuxDiagnosisTypeDataModel model3=$model();
                                model3.setSuccessful(false);
                                // Unlike the non-success reply above, a transport failure leaves
                                // the series list as an empty list rather than null, so consumers
                                // must handle both null and empty.
                                model3.setVehicleSeriesList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>());
                                model3.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model3);
                            }
                        });
            }
        });
    }

    /**
     * Only belongId is sent to the server; type never leaves the client and is echoed back into
     * the model so the subscriber knows which parent level the returned list belongs to.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleInfoByBelongId(final String type, String belongId) {
        return DataModelObservable.put(new ObservableOnSubscribe<DefaultAuxDiagnosisTypeDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DefaultAuxDiagnosisTypeDataModel> emitter) throws Exception {
                $service().put($VehicleRelationshipApi().getAction().getVehicleInfoByBelongId(belongId))
                        .execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>> results) {
                                switch (results.getCode()){
                                    case 200:
                                    case 0:
                                        DefaultAuxDiagnosisTypeDataModel model=$model();
                                        model.setSuccessful(true);
                                        // The parent type is recorded only on success; the failure
                                        // paths leave vehicleParentType untouched.
                                        model.setVehicleParentType(type);
                                        model.setVehicleModelList(results.getData());
                                        model.setMessage(results.getMsg());
                                        emitter.onNext(model);
                                        break;
                                        default:
                                            DefaultAuxDiagnosisTypeDataModel model2=$model();
                                            model2.setSuccessful(false);
                                            // Both failure paths of this method store an empty
                                            // model list, never null, so consumers can iterate it
                                            // without a null check.
                                            model2.setVehicleModelList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>());
                                            model2.setMessage(results.getMsg());
                                            emitter.onNext(model2);
                                            break;
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                DefaultAuxDiagnosisTypeDataModel model3=$model();
                                model3.setSuccessful(false);
                                model3.setVehicleModelList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>());
                                model3.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model3);
                            }
                        });
            }
        });
    }

    /**
     * Requests DTC entries through the diagnosis API, not the vehicle-relationship API. The six
     * filters are passed positionally, so their order must match getDtcInfo on the action.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getDtcInfo(String brandId, String seriesId, String modelId, String year, String engine,String systemId) {
        return DataModelObservable.put(new ObservableOnSubscribe<DefaultAuxDiagnosisTypeDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DefaultAuxDiagnosisTypeDataModel> emitter) throws Exception {
                $service().put($AuxDiagnosisApi().auxDiagnosisAction().getDtcInfo(brandId,seriesId,modelId,year,engine,systemId))
                        .execute(new Callback<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>>() {
                            @Override
                            public void onSuccess(ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena> result) {
                                switch (result.getCode()){
                                    case 200:
                                    case 0:
                                        DefaultAuxDiagnosisTypeDataModel model=$model();
                                        model.setSuccessful(true);
                                        // The payload arrives wrapped in DtcListParentBena. A null
                                        // wrapper is replaced by an empty DTC list, so a
                                        // successful reply with no data still produces a list to
                                        // iterate.
                                        DefaultAuxDiagnosisTypeDataModel.DtcListParentBena dtcListParentBena = result.getData();
                                        if (null!=dtcListParentBena){
                                            model.setDtcList(dtcListParentBena.getList());
                                        }else{
                                            model.setDtcList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.DTCListBean>());
                                        }

                                        model.setMessage(result.getMsg());
                                        emitter.onNext(model);
                                        break;
                                        default:
                                            DefaultAuxDiagnosisTypeDataModel model2=$model();
                                            model2.setSuccessful(false);
                                            // A non-success reply stores an empty DTC list
                                            // alongside the server message, matching the
                                            // transport-failure path below.
                                            model2.setDtcList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.DTCListBean>());
                                            model2.setMessage(result.getMsg());
                                            emitter.onNext(model2);
                                            break;
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                DefaultAuxDiagnosisTypeDataModel model3=$model();
                                model3.setSuccessful(false);
                                model3.setDtcList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.DTCListBean>());
                                model3.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model3);
                            }
                        });
            }
        });
    }

    /**
     * Loads the assembly list for a brand, series and model through the vehicle-relationship API.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getAssembly(String brandId, String seriesId,String modelId) {
        return DataModelObservable.put(new ObservableOnSubscribe<DefaultAuxDiagnosisTypeDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DefaultAuxDiagnosisTypeDataModel> emitter) throws Exception {
                $service().put($VehicleRelationshipApi().getAction().getAssemblyList(brandId,seriesId,modelId))
                        .execute(new Callback<ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>> result) {
                                switch (result.getCode()){
                                    case 200:
                                    case 0:
                                        DefaultAuxDiagnosisTypeDataModel model=$model();
                                        model.setSuccessful(true);
                                        // The reply data is stored as-is, so unlike getDtcInfo a
                                        // successful reply with null data leaves the assembly list
                                        // null.
                                        model.setVehicleAssemblyList(result.getData());
                                        model.setMessage(result.getMsg());
                                        emitter.onNext(model);
                                        break;
                                    default:
                                        DefaultAuxDiagnosisTypeDataModel model2=$model();
                                        model2.setSuccessful(false);
                                        // On both failure paths the assembly list is reset to an
                                        // empty list, so no earlier assembly data is carried over.
                                        model2.setVehicleAssemblyList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>());
                                        model2.setMessage(result.getMsg());
                                        emitter.onNext(model2);
                                        break;

                                }
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                DefaultAuxDiagnosisTypeDataModel model3=$model();
                                model3.setVehicleAssemblyList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.VehicleListBean>());
                                model3.setSuccessful(false);
                                model3.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model3);
                            }
                        });
            }
        });
    }

    /**
     * Takes the same six filters as getDtcInfo and reads the same DtcListParentBena wrapper, but
     * through a separate components endpoint, and stores the inner list as the components list.
     */
    @Override
    public DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getComponents(String brandId, String seriesId, String modelId, String year, String engine,String systemId) {
        return DataModelObservable.put(new ObservableOnSubscribe<DefaultAuxDiagnosisTypeDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DefaultAuxDiagnosisTypeDataModel> emitter) throws Exception {
                $service().put($AuxDiagnosisApi().auxDiagnosisAction().getComponents(brandId,seriesId,modelId,year,engine,systemId))

                        .execute(new Callback<ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena>>() {
                            @Override
                            public void onSuccess(ResponseResult<DefaultAuxDiagnosisTypeDataModel.DtcListParentBena> result) {
                                switch (result.getCode()){
                                    case 200:
                                    case 0:
                                        DefaultAuxDiagnosisTypeDataModel model=$model();
                                        model.setSuccessful(true);
                                        DefaultAuxDiagnosisTypeDataModel.DtcListParentBena dtcListParentBena = result.getData();
                                        // As in getDtcInfo, a null wrapper becomes an empty
                                        // components list, so success always leaves that field
                                        // non-null.
                                        if (null!=dtcListParentBena){
                                            model.setComponentsList(dtcListParentBena.getList());
                                        }else{
                                            model.setComponentsList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.DTCListBean>());
                                        }

                                        model.setMessage(result.getMsg());
                                        emitter.onNext(model);
                                        break;
                                    default:
                                        DefaultAuxDiagnosisTypeDataModel model2=$model();
                                        model2.setSuccessful(false);
                                        model2.setComponentsList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.DTCListBean>());
                                        model2.setMessage(result.getMsg());
                                        emitter.onNext(model2);
                                        break;

                                }

                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                // A transport failure yields an empty components list and the
                                // generic request-failure text, the same shape as a non-success
                                // reply but with a local message.
                                DefaultAuxDiagnosisTypeDataModel model3=$model();
                                model3.setSuccessful(false);
                                model3.setComponentsList(new ArrayList<DefaultAuxDiagnosisTypeDataModel.DTCListBean>());
                                model3.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model3);
                            }
                        });
            }
        });
    }
}
