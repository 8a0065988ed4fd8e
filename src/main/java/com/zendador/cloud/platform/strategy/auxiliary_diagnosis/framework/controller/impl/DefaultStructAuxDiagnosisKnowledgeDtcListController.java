/*
 * Loads two parts of the DTC knowledge-base screen through the structured auxiliary-diagnosis API:
 * a paged, filtered list of knowledge entries and the knowledge types for the top selector. Each
 * method wraps one request in a DataModelObservable. The callback writes the outcome into the
 * model from $model() and then emits that model once. Codes 0 and 200 count as success; any other
 * code, or a transport failure, marks the model unsuccessful. initData sets only the entity and
 * initTypes only the type list, but both overwrite the successful flag and the message.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisKnowledgeDtcListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(DefaultStructListKnowledgeDataModel.class)
@Controller(name = "structAuxiliaryDiagnosisKnowledgeDtcListController")
public class DefaultStructAuxDiagnosisKnowledgeDtcListController
        extends BaseDefaultStructAuxDetectionController<DefaultStructListKnowledgeDataModel>
        implements RmiStructAuxDiagnosisKnowledgeDtcListController {

    /**
     * 加载 DTC知识库-DTC筛选列表
     */
    @Override
    public DataModelObservable<DefaultStructListKnowledgeDataModel> initData(String dtc,
            String systemTypeCode, String systemCode, String subSystemCode,
            String knowledgeTypeCode, String sourceCode, long searchTime, int currentPage, int pageSize) {
        // The request is built inside the lambda, so nothing is sent until that lambda is invoked
        // with an observer. listKnowledge takes searchTime before sourceCode, the reverse of this
        // method's parameter order, so keep that mapping when either signature changes.
        return DataModelObservable.<DefaultStructListKnowledgeDataModel>put(observer -> $service()
                .put($StructAuxDiagnosisApi().getAction()
                        .listKnowledge(dtc, systemTypeCode, systemCode, subSystemCode,
                                knowledgeTypeCode, searchTime, sourceCode, currentPage, pageSize))
                .execute(new Callback<ResponseResult<DefaultStructListKnowledgeEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<DefaultStructListKnowledgeEntity> result) {
                        // The payload is stored exactly as returned, so a success code with null
                        // data still reports successful with a null entity.
                        if (result.getCode() == 0 || result.getCode() == 200) {
                            DefaultStructListKnowledgeEntity entity = result.getData();
                            $model().setEntity(entity);
                            $model().setSuccessful(true);
                            $model().setMessage(result.getMsg());
                        } else {
                            // Clearing the entity on a rejected code stops an entity from an
                            // earlier successful call from staying next to the failure flag; the
                            // server's message is still passed on.
                            $model().setEntity(null);
                            $model().setSuccessful(false);
                            $model().setMessage(result.getMsg());
                        }

                        // There is one onNext per request, made after all three fields are set, so
                        // subscribers read an entity, flag and message that match.
                        observer.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setEntity(null);
                        $model().setSuccessful(false);
                        // On transport failure the message is a localized resource string, not
                        // text from the ErrorResult, which needs getContext() to be usable when
                        // the callback runs.
                        $model().setMessage(getContext().getString(R.string.fail_request_toast));

                        observer.onNext($model());
                    }
                }));
    }

    /**
     * 加载 DTC知识库-顶部的DTC类型选择
     */
    @Override
    public DataModelObservable<DefaultStructListKnowledgeDataModel> initTypes(String dtc,
            String systemTypeCode, String systemCode, String subSystemCode,
            String knowledgeTypeCode, String sourceCode) {
        return DataModelObservable.<DefaultStructListKnowledgeDataModel>put(observer -> $service()
                .put($StructAuxDiagnosisApi().getAction()
                        .listKnowledgeTypes(dtc, systemTypeCode, systemCode,
                                subSystemCode, knowledgeTypeCode, sourceCode))
                .execute(new Callback<ResponseResult<List<DefaultStructListKnowledgeTypesEntity>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<DefaultStructListKnowledgeTypesEntity>> result) {
                        // Same success rule as initData; here the payload is the list of type
                        // entries for the selector.
                        if (result.getCode() == 0 || result.getCode() == 200) {
                            List<DefaultStructListKnowledgeTypesEntity> entities = result.getData();
                            $model().setTypes(entities);
                            $model().setSuccessful(true);
                            $model().setMessage(result.getMsg());
                        } else {
                            // Rejected codes and failures set an empty list rather than null,
                            // unlike initData's null entity, so on these paths the types can be
                            // iterated without a null check.
                            $model().setTypes(new ArrayList<>());
                            $model().setSuccessful(false);
                            $model().setMessage(result.getMsg());
                        }

                        observer.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setTypes(new ArrayList<>());
                        $model().setSuccessful(false);
                        $model().setMessage(getContext().getString(R.string.fail_request_toast));
                        observer.onNext($model());
                    }
                }));
    }
}
