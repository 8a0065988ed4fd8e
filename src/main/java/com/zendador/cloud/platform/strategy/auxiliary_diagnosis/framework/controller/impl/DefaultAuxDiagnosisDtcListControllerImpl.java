package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/** Pages of fault records of the first-generation service (auxiliaryDiagnostic/faultInfo/page). */
@RequiresDataModel(DefaultAuxDiagnosisInfoDataModel.class)
@Controller(name = "auxiliaryDiagnosisDtcListController")
public class DefaultAuxDiagnosisDtcListControllerImpl extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisInfoDataModel>
        implements RmiAuxDiagnosisDtcListController {

    @Override
    public DataModelObservable<DefaultAuxDiagnosisInfoDataModel> initData(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId,
                                                                          String assemblyId, String elecSeriesId, String assemblyMarkerId,
                                                                          String searchValue, String extra, int currPage, int limit, int type) {
        return DataModelObservable.put(emitter ->
                $service().put($AuxDiagnosisApi().auxDiagnosisAction().initData(vehicleBrandId, vehicleSeriesId, vehicleModelId,
                        assemblyId, elecSeriesId, assemblyMarkerId, searchValue, extra, type, currPage, limit))
                        .execute(new Callback<ResponseResult<DefaultAuxDiagnosisInfoDataModel>>() {
                            @Override
                            public void onSuccess(ResponseResult<DefaultAuxDiagnosisInfoDataModel> result) {
                                DefaultAuxDiagnosisInfoDataModel model = $model();
                                DefaultAuxDiagnosisInfoDataModel page = result.getData();
                                boolean ok = result.getCode() == 0 || result.getCode() == 200;
                                model.setSuccessful(ok);
                                model.setRecords(ok && page != null ? page.getRecords() : null);
                                model.setTotal(ok && page != null ? page.getTotal() : 0);
                                model.setCurrent(currPage);
                                model.setSize(limit);
                                model.setMessage(result.getMsg());
                                emitter.onNext(model);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                DefaultAuxDiagnosisInfoDataModel model = $model();
                                model.setSuccessful(false);
                                model.setRecords(null);
                                model.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model);
                            }
                        }));
    }
}
