/*
 * Loads the tree views of a DTC knowledge detail page: the knowledge content under one tree node,
 * and the parent list of parts and processing flows for a DTC code. Both methods send one request,
 * write the result into the model from $model() and emit that model once to the observer.
 * listPartTreeNodes first converts the DTC code to a number. If that conversion throws, it emits a
 * failed model without calling the API.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeByDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisTreeNodeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListKnowledgeTreeNodeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@RequiresDataModel(DefaultStructListKnowledgeTreeNodeDataModel.class)
@Controller(name = "structAuxDiagnosisTreeNodeController")
public class DefaultStructAuxDiagnosisTreeNodeController
        extends BaseDefaultStructAuxDetectionController<DefaultStructListKnowledgeTreeNodeDataModel>
        implements RmiStructAuxDiagnosisTreeNodeController {

    /**
     * 加载DTC知识库-DTC详情列表-树形列表数据
     *
     * @param treeNodeId
     */
    @Override
    public DataModelObservable<DefaultStructListKnowledgeTreeNodeDataModel> listKnowledgeByDtcTreeNodeId(int treeNodeId) {
        // The tree node id is passed straight through, and the callback fills only the entity
        // field, leaving the part tree nodes as they were.
        return DataModelObservable.<DefaultStructListKnowledgeTreeNodeDataModel>put(observer -> $service()
                .put($StructAuxDiagnosisApi().getAction()
                        .listKnowledgeByDtcTreeNodeId(treeNodeId))
                .execute(new Callback<ResponseResult<DefaultStructListKnowledgeByDtcTreeNodeEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<DefaultStructListKnowledgeByDtcTreeNodeEntity> result) {
                        // Codes 0 and 200 count as success; any other code clears the entity so no
                        // earlier node's content stays in the model.
                        if (result.getCode() == 0 || result.getCode() == 200) {
                            DefaultStructListKnowledgeByDtcTreeNodeEntity entity = result.getData();
                            $model().setEntity(entity);
                            $model().setSuccessful(true);
                        } else {
                            $model().setEntity(null);
                            $model().setSuccessful(false);
                        }
                        // The server message is copied on both branches, so the caller sees the
                        // server's text even when the code is rejected.
                        $model().setMessage(result.getMsg());
                        observer.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setEntity(null);
                        $model().setSuccessful(false);
                        // Transport failures use the localized fail_request_toast text instead of
                        // anything from the ErrorResult.
                        $model().setMessage(getContext().getString(R.string.fail_request_toast));
                        observer.onNext($model());
                    }
                }));
    }

    /**
     * 加载DTC知识库-DTC详情列表-树形列表父组件（部位和处理流程——列表）数据
     *
     * @param dtcCode
     */
    @Override
    public DataModelObservable<DefaultStructListKnowledgeTreeNodeDataModel> listPartTreeNodes(String dtcCode) {

        // The lambda holds a block instead of a single call because the parse step can end the
        // work before any request is built.
        return DataModelObservable.<DefaultStructListKnowledgeTreeNodeDataModel>put(observer -> {
            long dtcSearchCode = 0;
            try {
                // The DTC code must be a plain decimal number that fits in a long. "12345" becomes
                // 12345, while "P0300", an empty string or null throws NumberFormatException and
                // takes the catch path.
                dtcSearchCode = Long.parseLong(dtcCode);
            } catch (Exception e) {
                $model().setPartTreeNodes(null);
                $model().setSuccessful(false);
                // The exception's own message becomes the model message. The return after onNext
                // ends the lambda, so no request is made and the initial 0 is never sent.
                $model().setMessage(e.getMessage());
                observer.onNext($model());
                return;
            }

            $service().put($StructAuxDiagnosisApi().getAction()
                    .listPartTreeNodes(dtcSearchCode))
                    .execute(new Callback<ResponseResult<List<DefaultStructListPartTreeNodesEntity>>>() {
                        @Override
                        public void onSuccess(ResponseResult<List<DefaultStructListPartTreeNodesEntity>> result) {
                            // Same success rule as the other methods; a rejected code sets the
                            // part list to null rather than to an empty list.
                            if (result.getCode() == 0 || result.getCode() == 200) {
                                List<DefaultStructListPartTreeNodesEntity> treeNodes = result.getData();
                                $model().setPartTreeNodes(treeNodes);
                                $model().setSuccessful(true);
                            } else {
                                $model().setPartTreeNodes(null);
                                $model().setSuccessful(false);
                            }
                            $model().setMessage(result.getMsg());
                            observer.onNext($model());

                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setPartTreeNodes(null);
                            $model().setSuccessful(false);
                            // As elsewhere, a transport failure shows the fixed localized text,
                            // and the ErrorResult contents are not used.
                            $model().setMessage(getContext().getString(R.string.fail_request_toast));
                            observer.onNext($model());
                        }
                    });
        });
    }
}
