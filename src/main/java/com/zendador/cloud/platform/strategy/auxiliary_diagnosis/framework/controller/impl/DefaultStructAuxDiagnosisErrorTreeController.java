/*
 * Fetches one page of DTC tree nodes from the structured auxiliary diagnosis API and publishes the
 * result through the data model. The two query methods differ only in the API action they call,
 * listDtcTreeNode or listDtcTreeNodeByName. Their callback handling is identical. Each returns a
 * DataModelObservable whose emitter body sends the request through $service(), writes the outcome
 * into the object from $model() and emits that object once per callback. Response codes 0 and 200
 * both count as success. Any other code, or a transport failure, leaves the entity null and the
 * successful flag false, so observers can branch on that flag alone.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiStructAuxDiagnosisErrorTreeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultStructListDtcTreeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(DefaultStructListDtcTreeDataModel.class)
@Controller(name = "structAuxiliaryDiagnosisDtcListController")
public class DefaultStructAuxDiagnosisErrorTreeController extends BaseDefaultStructAuxDetectionController<DefaultStructListDtcTreeDataModel> implements RmiStructAuxDiagnosisErrorTreeController {

    /**
     * All eight arguments are passed to listDtcTreeNode unchanged and in the same order; pageNum
     * and pageSize select the page on the server side.
     */
    @Override
    public DataModelObservable<DefaultStructListDtcTreeDataModel> initData(String brandId, String systemId, String modelId,
                                                                           String year, String fct, String dtc, int pageNum, int pageSize) {
        return DataModelObservable.put(emitter ->
                $service().put($StructAuxDiagnosisApi()
                        .getAction()
                        .listDtcTreeNode(brandId, systemId, modelId, year, fct, dtc, pageNum, pageSize))
                        .execute(new Callback<ResponseResult<DefaultStructListDtcTreeNodeEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<DefaultStructListDtcTreeNodeEntity> result) {
                                // Only codes 0 and 200 are treated as success; for example a
                                // response with code 500 clears the entity and marks the model
                                // unsuccessful.
                                if (result.getCode() == 0 || result.getCode() == 200) {
                                    DefaultStructListDtcTreeNodeEntity entity = result.getData();
                                    $model().setEntity(entity);
                                    $model().setSuccessful(true);
                                } else {
                                    $model().setEntity(null);
                                    $model().setSuccessful(false);
                                }
                                // The server's message is stored in both branches, so a failed
                                // response carries the server's own text rather than the local
                                // failure string.
                                $model().setMessage(result.getMsg());
                                // Exactly one emission happens per response, carrying the same
                                // model object the callback just filled in.
                                emitter.onNext($model());
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                // A transport-level failure discards the ErrorResult details and
                                // shows the localized fail_request_toast text instead.
                                $model().setEntity(null);
                                $model().setSuccessful(false);
                                $model().setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext($model());
                            }
                        }));
    }

    /**
     * Same flow as initData, but the request goes to listDtcTreeNodeByName with the same eight
     * arguments in the same order.
     */
    @Override
    public DataModelObservable<DefaultStructListDtcTreeDataModel> initDataByName(String brandId, String systemId, String modelId, String year,
                                                                                 String fct, String dtc, int pageNum, int pageSize) {
        return DataModelObservable.put(emitter ->
                $service().put($StructAuxDiagnosisApi()
                        .getAction()
                        .listDtcTreeNodeByName(brandId, systemId, modelId, year, fct, dtc, pageNum, pageSize))
                        .execute(new Callback<ResponseResult<DefaultStructListDtcTreeNodeEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<DefaultStructListDtcTreeNodeEntity> result) {
                                // The success rule matches initData: code 0 or 200 stores the
                                // entity, and any other code clears it.
                                if (result.getCode() == 0 || result.getCode() == 200) {
                                    DefaultStructListDtcTreeNodeEntity entity = result.getData();
                                    $model().setEntity(entity);
                                    $model().setSuccessful(true);
                                } else {
                                    $model().setEntity(null);
                                    $model().setSuccessful(false);
                                }
                                $model().setMessage(result.getMsg());
                                emitter.onNext($model());
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                // As in initData, a transport failure clears the entity and uses
                                // the localized failure message.
                                $model().setEntity(null);
                                $model().setSuccessful(false);
                                $model().setMessage(getContext().getString(R.string.fail_request_toast));
                                emitter.onNext($model());
                            }
                        }));
    }
}
