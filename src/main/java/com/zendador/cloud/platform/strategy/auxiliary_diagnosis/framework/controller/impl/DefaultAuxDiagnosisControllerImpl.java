package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/** The knowledge tabs of a DTC tree node (auxiliaryDiagnostic/dtTreenode). */
@RequiresDataModel(DefaultAuxDiagnosisDataModel.class)
@Controller(name = "auxDiagnosisController")
public class DefaultAuxDiagnosisControllerImpl extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisDataModel>
        implements RmiAuxDiagnosisController {

    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> searchTabList(String dtTreeNodeId, String projectId, boolean mark) {
        return DataModelObservable.put(emitter ->
                $service().put($AuxDiagnosisApi().auxDiagnosisAction().getKnowledgeTabList(dtTreeNodeId, projectId, mark))
                        .execute(new Callback<ResponseResult<List<DefaultDtcKnowledgeTabEntity>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<DefaultDtcKnowledgeTabEntity>> result) {
                                DefaultAuxDiagnosisDataModel model = $model();
                                boolean ok = result.getCode() == 0 || result.getCode() == 200;
                                model.setSuccessful(ok);
                                model.setTabList(ok ? result.getData() : null);
                                model.setMessage(result.getMsg());
                                emitter.onNext(model);
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                DefaultAuxDiagnosisDataModel model = $model();
                                model.setSuccessful(false);
                                model.setTabList(null);
                                model.setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext(model);
                            }
                        }));
    }
}
