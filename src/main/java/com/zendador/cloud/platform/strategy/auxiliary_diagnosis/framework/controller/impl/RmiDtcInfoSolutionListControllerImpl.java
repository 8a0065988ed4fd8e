/*
 * Runs two DTC solution searches against the auxiliary-diagnosis API with the same eleven
 * arguments and emits one result model per request. Here the response's data object is itself the
 * data model, so each emission is a separate instance, either taken from the response or built new
 * on error, not a model held by the controller. The public reqType field marks which search
 * produced a model: 1 for the solution list and 2 for the solution info list. That lets a
 * subscriber listening to both tell the results apart.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcInfoSolutionListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.sdk.knife.annotation.Controller;

@Controller(name = "dtcInfoSolutionListController")
public class RmiDtcInfoSolutionListControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultDtcInfoSolutionListDataModel>
        implements RmiDtcInfoSolutionListController {

    @Override
    public DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionList(String vin, String VCI, String ccid, String pageIndex, String dtcCode,
                                                                                       String diagCarType, String CarModel, String hardware_ver, int software_ver, int marketTime, int pageSize) {
        return DataModelObservable.put(observer->{
            // Requests go through the ServiceApiManager singleton and
            // $AuxDiagnosisApi().auxDiagnosisAction(), and every argument is passed in the order
            // received; pageIndex travels as a String while pageSize is an int.
            ServiceApiManager.getInstance().put($AuxDiagnosisApi().auxDiagnosisAction().searchSolutionList(
                    vin,
                    VCI,
                    ccid,
                    pageIndex,
                    dtcCode,
                    diagCarType,
                    CarModel,
                    hardware_ver,
                    software_ver,
                    marketTime,
                    pageSize)).execute(new Callback<ResponseResult<DefaultDtcInfoSolutionListDataModel>>() {
                @Override
                public void onSuccess(ResponseResult<DefaultDtcInfoSolutionListDataModel> result) {
                    // Codes 0 and 200 both mean success; the returned model is tagged and flagged
                    // in place rather than copied into another object.
                    if(result.getCode() == 0 || result.getCode() == 200){
                        DefaultDtcInfoSolutionListDataModel model = result.getData();
                        // reqType 1 identifies searchSolutionList; it is set on success, rejection
                        // and failure alike, so every model this method emits carries it.
                        model.reqType = 1;
                        model.setSuccessful(true);
                        model.setMessage(result.getMsg());
                        observer.onNext(model);
                    } else {
                        // A rejected code produces a new, empty model, so its other fields keep
                        // their defaults and only the flag, tag and server message are set.
                        DefaultDtcInfoSolutionListDataModel model = new DefaultDtcInfoSolutionListDataModel();
                        model.setSuccessful(false);
                        model.reqType = 1;
                        model.setMessage(result.getMsg());
                        observer.onNext(model);
                    }
                }

                @Override
                public void onFailure(ErrorResult result) {
                    // Transport failure also builds a new model, with the localized
                    // fail_request_toast text as its message instead of anything from the
                    // ErrorResult.
                    DefaultDtcInfoSolutionListDataModel model = new DefaultDtcInfoSolutionListDataModel();
                    model.setSuccessful(false);
                    model.reqType = 1;
                    model.setMessage(getContext().getString(R.string.fail_request_toast));
                    observer.onNext(model);
                }
            });
        });
    }

    /**
     * Same shape as searchSolutionList but calls searchSolutionInfoList on the API; the only
     * difference in result handling is the reqType tag.
     */
    @Override
    public DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionInfoList(String vin, String VCI, String ccid, String pageIndex, String dtcCode,
                                                                                           String diagCarType, String CarModel, String hardware_ver, int software_ver, int marketTime, int pageSize) {
        return DataModelObservable.put(observer->{
            ServiceApiManager.getInstance().put($AuxDiagnosisApi().auxDiagnosisAction().searchSolutionInfoList(
                    vin,
                    VCI,
                    ccid,
                    pageIndex,
                    dtcCode,
                    diagCarType,
                    CarModel,
                    hardware_ver,
                    software_ver,
                    marketTime,
                    pageSize)).execute(new Callback<ResponseResult<DefaultDtcInfoSolutionListDataModel>>() {
                @Override
                public void onSuccess(ResponseResult<DefaultDtcInfoSolutionListDataModel> result) {
                    if(result.getCode() == 0 || result.getCode() == 200){
                        DefaultDtcInfoSolutionListDataModel model = result.getData();
                        // reqType 2 identifies searchSolutionInfoList on every path, including the
                        // two error paths below.
                        model.reqType = 2;
                        model.setSuccessful(true);
                        model.setMessage(result.getMsg());
                        observer.onNext(model);
                    } else {
                        DefaultDtcInfoSolutionListDataModel model = new DefaultDtcInfoSolutionListDataModel();
                        model.setSuccessful(false);
                        model.reqType = 2;
                        model.setMessage(result.getMsg());
                        observer.onNext(model);
                    }
                }

                @Override
                public void onFailure(ErrorResult result) {
                    DefaultDtcInfoSolutionListDataModel model = new DefaultDtcInfoSolutionListDataModel();
                    model.setSuccessful(false);
                    model.reqType = 2;
                    model.setMessage(getContext().getString(R.string.fail_request_toast));
                    observer.onNext(model);
                }
            });
        });
    }
}
