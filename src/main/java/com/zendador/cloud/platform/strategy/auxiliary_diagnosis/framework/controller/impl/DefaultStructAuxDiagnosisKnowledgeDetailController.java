/*
 * Loads a single knowledge entry by id from the structured auxiliary diagnosis API and publishes
 * it through the data model. getDetail returns a DataModelObservable whose emitter body sends the
 * knowledgeGet request through $service(). The callback fills the object from $model() with the
 * entity, a success flag and a message, then emits it once. Codes 0 and 200 count as success;
 * every other outcome leaves the entity null.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructKnowledgeGetEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisKnowledgeDetailController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructKnowledgeDetailDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(DefaultStructKnowledgeDetailDataModel.class)
@Controller(name = "structAuxDiagnosisKnowledgeDetailController")
public class DefaultStructAuxDiagnosisKnowledgeDetailController extends BaseDefaultStructAuxDetectionController<DefaultStructKnowledgeDetailDataModel> implements RmiStructAuxDiagnosisKnowledgeDetailController {

    @Override
    public DataModelObservable<DefaultStructKnowledgeDetailDataModel> getDetail(int id) {
        // The request is issued only when the returned observable's emitter body runs; the id is
        // passed to knowledgeGet unchanged.
        return DataModelObservable.put(emitter ->
                $service().put($StructAuxDiagnosisApi()
                        .getAction()
                        .knowledgeGet(id))
                        .execute(new Callback<ResponseResult<DefaultStructKnowledgeGetEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<DefaultStructKnowledgeGetEntity> result) {
                                // Codes 0 and 200 both mean success; for example code 404 yields a
                                // null entity and successful set to false.
                                if (result.getCode() == 0 || result.getCode() == 200) {
                                    DefaultStructKnowledgeGetEntity entity = result.getData();
                                    $model().setEntity(entity);
                                    $model().setSuccessful(true);
                                    $model().setMessage(result.getMsg());
                                } else {
                                    $model().setEntity(null);
                                    $model().setSuccessful(false);
                                    // The server message is kept in the failure branch too, so the
                                    // UI shows the server's own text for rejected requests.
                                    $model().setMessage(result.getMsg());
                                }
                                emitter.onNext($model());
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                // Network or transport failures ignore the ErrorResult and use the
                                // localized fail_request_toast text as the message.
                                $model().setEntity(null);
                                $model().setSuccessful(false);
                                $model().setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext($model());
                            }
                        }));
    }


}
