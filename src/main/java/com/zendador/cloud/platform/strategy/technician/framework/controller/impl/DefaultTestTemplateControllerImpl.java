/*
 * Parameter-test controller for test templates. listParameters reads parameter info from the car
 * box and turns each entity into a ParameterItemModel through a JSON round trip. The resulting
 * list is stored as both the full and the current parameter list on the shared $model(), then sent
 * as a ListParametersMethod message that expects a response. The WorkConditionOption overload
 * first loads or clears the work-condition list. queryWorkConditionRange fetches ranges for one
 * selected condition from the service API and sends a reduced model. The selection methods re-sort
 * the model's lists in place with SortingTools. Every method reads and writes the same $model()
 * instance.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeListResult;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Requires the ParameterTest power as well as a TestTemplateDataModel.
 */
@RequiresRoleModule(power = PowerType.ParameterTest)
@RequiresDataModel(TestTemplateDataModel.class)
@Controller(name = "testTemplateController")
public class DefaultTestTemplateControllerImpl extends AbstractDetectionController<TestTemplateDataModel>
        implements RmiTestTemplateController {

    /**
     * Emits the current model as it stands, without any car box or service call.
     */
    @Override
    public DataModelObservable<TestTemplateDataModel> search(String entry) {
        return DataModelObservable
                .<TestTemplateDataModel>put(emitter -> emitter.onNext($model()));
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters() {
        return DataModelObservable
                .<TestTemplateDataModel>put(emitter -> {
                    // The car box result consumer is bound to the emitter, and the model's lists
                    // are filled inside onSuccessful after the base handling has run.
                    $carbox().getParameterTestAction()
                            .readParameterInfo()
                            .execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
                                @Override
                                public void onSuccessful(ParameterInfoJsonResult data) {
                                    super.onSuccessful(data);

                                    List<ParameterInfoEntity> infoEntities = data.infos;
                                    // A null infos list is treated as empty, so the model gets an
                                    // empty list rather than null.
                                    infoEntities = infoEntities == null ? new ArrayList<>() : infoEntities;

                                    List<ParameterItemModel> parameterItems = new ArrayList<>();
                                    for (ParameterInfoEntity infoEntity : infoEntities) {
                                        // The JSON round trip converts the car box entity into the
                                        // UI model type. buildDisplayName must then run on each
                                        // item before it is added.
                                        String json = GsonConvertFactory.getInstance().toJson(infoEntity);
                                        ParameterItemModel parameterItemModel = GsonConvertFactory.getInstance().fromJson(json, ParameterItemModel.class);
                                        parameterItemModel.buildDisplayName();
                                        parameterItems.add(parameterItemModel);
                                    }

                                    // The same list object is passed to both setters.
                                    $model().setAllParameters(parameterItems);
                                    $model().setParameterItems(parameterItems);
                                }
                            });
                }).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
                    @Override
                    protected void accept(TestTemplateDataModel model) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new TestTemplateControllerHandler.Methods.ListParametersMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption option) {
        // 获取工况列表
        return DataModelObservable.<TestTemplateDataModel>put(emitter -> {
            // With ON, the work-condition list is loaded through getWorkConditionList, and the
            // option is recorded on the model that its execute() returns. With any other value,
            // including null, both the list and the option are cleared, so values left from an
            // earlier ON call are removed.
            if (WorkConditionOption.ON == option) {
                DataModelObservable<TestTemplateDataModel> getConditionListDataModel =
                        getWorkConditionList();
                getConditionListDataModel.execute().setWorkConditionOption(option);
            } else {
                TestTemplateDataModel model = $model();
                model.setWorkConditionList(null);
                model.setWorkConditionOption(null);
            }
            //获取参数列表
            $carbox().getParameterTestAction().readParameterInfo()
                    .execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(ParameterInfoJsonResult parameterInfoJsonResult) {
                            super.onSuccessful(parameterInfoJsonResult);

                            List<ParameterItemModel> parameterItems = new ArrayList<>();
                            List<ParameterInfoEntity> infoEntities = parameterInfoJsonResult.infos;
                            // Both a null and an empty infos list give an empty parameter list.
                            if (infoEntities != null && infoEntities.size() > 0) {
                                // The converter is looked up once, outside the loop.
                                GsonConvertFactory gson = GsonConvertFactory.getInstance();
                                for (ParameterInfoEntity infoEntity : infoEntities) {
                                    String json = gson.toJson(infoEntity);
                                    ParameterItemModel parameterItemModel = gson.fromJson(json, ParameterItemModel.class);
                                    parameterItemModel.buildDisplayName();
                                    parameterItems.add(parameterItemModel);
                                }
                            }

                            TestTemplateDataModel model = $model();
                            model.setAllParameters(parameterItems);
                            model.setParameterItems(parameterItems);
                        }
                    });
        }).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
            @Override
            protected void accept(TestTemplateDataModel model) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new TestTemplateControllerHandler.Methods.ListParametersMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    @Override
    public void selectTemplate(String templateId, String templateName, String carParam) {
    }

    @Override
    public void selectParameter(Integer position, Boolean topping) {
        // Sorts the current parameter list in place. The comparator reads $model() again on each
        // comparison, so it sees whatever selection state the model holds while sorting.
        Collections.sort($model().getParameterItems(), (param1, param2) -> {
            return SortingTools.sortByCurveAndParamItems($model(), param1, param2);
        });
    }

    @Override
    public void selectCurve(Integer position, Boolean topping) {
        // Both the full parameter list and the selected parameters are re-sorted with the same
        // comparator, so they stay in one consistent order.
        Collections.sort($model().getParameterItems(), (param1, param2) -> {
            return SortingTools.sortByCurveAndParamItems($model(), param1, param2);
        });
        Collections.sort($model().getSelectedParamItems(), (param1, param2) -> {
            return SortingTools.sortByCurveAndParamItems($model(), param1, param2);
        });
    }

    @Override
    public void showToChart(ParameterItemModel itemData) {
    }

    @Override
    public void selectAll(Boolean checked) {
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workConditionEntity) {
        return DataModelObservable
                .<TestTemplateDataModel>put(emitter -> {
                    // The old range list is cleared and the new selection recorded first, so the
                    // model never shows ranges from a previous condition. A null entity emits the
                    // model and completes at once, without calling the service.
                    TestTemplateDataModel model = $model();
                    model.setWorkConditionRangeList(null);
                    model.setSelectWorkCondition(workConditionEntity);

                    if (workConditionEntity == null) {
                        emitter.onNext(model);
                        emitter.onComplete();
                        return;
                    }

                    // The ranges are queried by the selected condition's tag.
                    ServiceApiManager.getInstance()
                            .put(ServiceApiProvider.getInstance().conditionApiProvider()
                                    .conditionAction().queryWorkConditionRange(workConditionEntity.getTag()))
                            .execute(new ResponseResultCallback<ResponseResult<WorkConditionRangeListResult>>(emitter) {
                                @Override
                                protected void onSuccessResult(ResponseResult<WorkConditionRangeListResult> result) {

                                    WorkConditionRangeListResult rangeListResult = result.getData();

                                    TestTemplateDataModel model = $model();
                                    // Null response data leaves the range list null.
                                    model.setWorkConditionRangeList(rangeListResult == null ? null : rangeListResult.getItems());
                                }

                                @Override
                                protected void onErrorResult(ErrorResult result) {
                                    // On error, the range list is cleared after the base error
                                    // handling has run.
                                    super.onErrorResult(result);
                                    TestTemplateDataModel model = $model();
                                    model.setWorkConditionRangeList(null);
                                }
                            });
                }).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
                    @Override
                    protected void apply(TestTemplateDataModel model) {
                        // apply builds a fresh model that carries only the range list and the
                        // selected condition, with the full model attached through setResult. That
                        // reduced model is what accept wraps and sends.
                        TestTemplateDataModel dataModel = new TestTemplateDataModel();
                        dataModel.setWorkConditionRangeList(model.getWorkConditionRangeList());
                        dataModel.setSelectWorkCondition(model.getSelectWorkCondition());
                        dataModel.setResult(model);
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(TestTemplateDataModel model) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Fetches all work conditions from the service API into $model(). The list may be null when
     * the response has no data, and it is cleared on error. listParameters(option) calls this when
     * the option is ON.
     */
    public DataModelObservable<TestTemplateDataModel> getWorkConditionList() {
        return DataModelObservable
                .<TestTemplateDataModel>put(emitter -> {
                    ServiceApiManager.getInstance()
                            .put(ServiceApiProvider.getInstance().conditionApiProvider()
                                    .conditionAction().getWorkConditionList())
                            .execute(new ResponseResultCallback<ResponseResult<List<WorkConditionEntity>>>(emitter) {
                                @Override
                                protected void onSuccessResult(ResponseResult<List<WorkConditionEntity>> result) {
                                    List<WorkConditionEntity> workConditionList = result.getData();

                                    TestTemplateDataModel model = $model();
                                    model.setWorkConditionList(workConditionList);
                                }

                                @Override
                                protected void onErrorResult(ErrorResult result) {
                                    super.onErrorResult(result);
                                    TestTemplateDataModel model = $model();
                                    model.setWorkConditionList(null);
                                }
                            });
                });
    }
}
