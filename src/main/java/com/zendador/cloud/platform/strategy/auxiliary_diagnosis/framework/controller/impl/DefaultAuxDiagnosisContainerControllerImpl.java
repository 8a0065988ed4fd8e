package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.AuxDiagnosisConstants;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisContainerController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The auxiliary diagnosis container: which tabs a page type shows, and the analysis (DTC tree and
 * knowledge tabs) of a DTC or of an electric value from the first-generation service.
 */
@RequiresDataModel(DefaultAuxDiagnosisDataModel.class)
@Controller(name = "auxiliaryDiagnosisContainerController")
public class DefaultAuxDiagnosisContainerControllerImpl extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisDataModel>
        implements RmiAuxDiagnosisContainerController {

    static final String DTC_DETAIL_FRAGMENT = "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment";
    static final String AUX_DIAGNOSIS_FRAGMENT = "com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisFragment";

    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> initContainer(String pageType) {
        return DataModelObservable.put(() -> {
            // the DTC detail page shows the DTC's details and its auxiliary diagnosis; the
            // auxiliary diagnosis page (from the DTC item's float menu) only the latter
            Map<String, String> container = new LinkedHashMap<>();
            if (!DtcItemPageType.AUX_DIAGNOSIS.getValue().equals(pageType)) {
                container.put(DtcItemPageType.DTC_DETAIL.getValue(), DTC_DETAIL_FRAGMENT);
            }
            container.put(DtcItemPageType.AUX_DIAGNOSIS.getValue(), AUX_DIAGNOSIS_FRAGMENT);
            DefaultAuxDiagnosisDataModel model = $model();
            model.setContainer(container);
            model.setSuccessful(true);
            return model;
        });
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByDtc(String sid, String vehicleSeries, String vehicleModel,
                                                                         String ecuModel, String dtc, boolean isShow) {
        boolean mark = AuxDiagnosisConstants.getSupportMark(getContext());
        return analysis($AuxDiagnosisApi().auxDiagnosisAction().getInfoByDtc(sid, vehicleSeries, vehicleModel, ecuModel, dtc, isShow, mark));
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByValue(String vehicleSeriesId, String vehicleModelId,
                                                                           String assemblyId, String id, boolean isShow) {
        return analysis($AuxDiagnosisApi().auxDiagnosisAction().getInfoByValue(vehicleSeriesId, vehicleModelId, assemblyId, id, isShow));
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> closeItem() {
        return DataModelObservable.put(() -> {
            DefaultAuxDiagnosisDataModel model = $model();
            model.setData(null);
            model.setTabList(null);
            model.setSuccessful(true);
            return model;
        });
    }

    /** One model for the answer: the analysis on success (0 or 200), else the server's or the local message. */
    private DataModelObservable<DefaultAuxDiagnosisDataModel> analysis(Observable<ResponseResult<DefaultAuxDiagnosisEntity>> request) {
        return DataModelObservable.put((ObservableEmitter<DefaultAuxDiagnosisDataModel> emitter) ->
                $service().put(request).execute(new Callback<ResponseResult<DefaultAuxDiagnosisEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<DefaultAuxDiagnosisEntity> result) {
                        DefaultAuxDiagnosisDataModel model = $model();
                        boolean ok = result.getCode() == 0 || result.getCode() == 200;
                        model.setSuccessful(ok);
                        model.setData(ok ? result.getData() : null);
                        model.setTabList(ok && result.getData() != null ? result.getData().getTabList() : null);
                        model.setMessage(result.getMsg());
                        emitter.onNext(model);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        DefaultAuxDiagnosisDataModel model = $model();
                        model.setSuccessful(false);
                        model.setData(null);
                        model.setTabList(null);
                        model.setMessage(getContext().getString(R.string.fail_request_toast));
                        emitter.onNext(model);
                    }
                }));
    }
}
