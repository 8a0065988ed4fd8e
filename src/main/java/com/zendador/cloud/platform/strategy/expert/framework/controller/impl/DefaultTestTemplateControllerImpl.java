/*
 * Bridges the test-template screen to a remote peer. Each operation wraps a
 * TestTemplateControllerHandler method object in a RemoteMessage and sends it over the
 * conversation from ConversationFactory. The three query methods return a DataModelObservable.
 * Their ModelMessageCallback copies fields from the response onto the object returned by $model(),
 * then emits that object and completes. The selection, template and chart methods send one-way
 * messages with no callback, and they return without sending anything when RemoteAgency reports
 * remote meeting mode.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Controller:测试模板处理控制器
 */
@RequiresDataModel(TestTemplateDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "testTemplateController")
public class DefaultTestTemplateControllerImpl extends DefaultController<TestTemplateDataModel>
        implements RmiTestTemplateController {

    /**
     * 参数查询
     * @param keyWord
     * @return
     */
    @Override
    public DataModelObservable<TestTemplateDataModel> search(String keyWord) {
        // Emits the object from $model() as it stands. No message is built or sent here, and
        // onNext is the only emitter call made.
        return DataModelObservable.put(
                emitter -> {
                    TestTemplateDataModel target = $model();
                    emitter.onNext(target);
                });
    }

    /**
     * 获取参数列表(无工况)
     * @return
     */
    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters() {
        return DataModelObservable.put(
                emitter -> {
                    // A null payload asks for the parameter list with no work-condition filter.
                    // The overload below sends a model carrying a WorkConditionOption instead.
                    TestTemplateControllerHandler.Methods.ListParametersMethod method = new TestTemplateControllerHandler.Methods.ListParametersMethod(null);
                    // get() is called at once, so the message is built synchronously inside
                    // subscribe, before the send.
                    RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();

                    // The send returns without emitting. The emission comes from onResponse below,
                    // once the peer answers.
                    ConversationFactory.ConversationGenerator.obtainRemote().get()
                            .send(message, new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(TestTemplateDataModel data) {
                                    // The alert flag is the inverse of success. A response with
                                    // isSuccessful() false gets messageAlert true, and a
                                    // successful one gets false.
                                    data.setMessageAlert(!data.isSuccessful());

                                    // Chosen fields of the response are copied onto the object
                                    // from $model(), rather than emitting the response itself. The
                                    // whole response is still kept through setResult.
                                    TestTemplateDataModel target = $model();
                                    target.setWorkConditionOption(data.getWorkConditionOption());
                                    target.setWorkConditionList(data.getWorkConditionList());
                                    // Both the displayed parameter items and the full parameter
                                    // list are set from the same getSource() value, so right after
                                    // this response they start out equal.
                                    target.setParameterItems(data.getSource());
                                    target.setAllParameters(data.getSource());
                                    target.setResult(data);

                                    // onNext followed by onComplete means subscribers get one
                                    // emission per response, and then the stream ends.
                                    emitter.onNext(target);
                                    emitter.onComplete();
                                }
                            });
                });
    }

    /**
     * 根据工况要求获取参数列表
     * @param workConditionOption
     * @return
     */
    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption workConditionOption) {
        // Same flow as the no-argument listParameters, except that the request carries the given
        // WorkConditionOption in a fresh TestTemplateDataModel.
        return DataModelObservable.put(
                emitter -> {
                    TestTemplateDataModel dataModel = new TestTemplateDataModel();
                    dataModel.setWorkConditionOption(workConditionOption);

                    TestTemplateControllerHandler.Methods.ListParametersMethod method = new TestTemplateControllerHandler.Methods.ListParametersMethod(dataModel);
                    RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();

                    ConversationFactory.ConversationGenerator.obtainRemote().get()
                            .send(message, new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(TestTemplateDataModel data) {
                                    data.setMessageAlert(!data.isSuccessful());

                                    TestTemplateDataModel target = $model();
                                    // The option stored on the model is the one taken from the
                                    // response, not the workConditionOption argument.
                                    target.setWorkConditionOption(data.getWorkConditionOption());
                                    target.setWorkConditionList(data.getWorkConditionList());
                                    target.setParameterItems(data.getSource());
                                    target.setAllParameters(data.getSource());
                                    target.setResult(data);

                                    emitter.onNext(target);
                                    emitter.onComplete();
                                }
                            });
                });
    }

    /**
     * 获取某个工况的范围值
     * @param workCondition
     * @return
     */
    @Override
    public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workCondition) {
        // Asks for the range values of one work condition, sent in a fresh model as the selected
        // condition. Only the reply's selected condition, range list and result are copied onto
        // the object from $model(). Its parameter lists are left as they were.
        return DataModelObservable.put(
                emitter -> {
                    TestTemplateDataModel dataModel = new TestTemplateDataModel();
                    dataModel.setSelectWorkCondition(workCondition);

                    TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod method = new TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod(dataModel);
                    RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();

                    ConversationFactory.ConversationGenerator.obtainRemote().get()
                            .send(message, new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(TestTemplateDataModel data) {
                                    // As in listParameters, an unsuccessful reply turns the
                                    // message alert on.
                                    data.setMessageAlert(!data.isSuccessful());

                                    TestTemplateDataModel target = $model();
                                    target.setSelectWorkCondition(data.getSelectWorkCondition());
                                    target.setWorkConditionRangeList(data.getWorkConditionRangeList());
                                    target.setResult(data);

                                    emitter.onNext(target);
                                    emitter.onComplete();
                                }
                            });
                });
    }

    /**
     * 选中对应参数
     * @param sid
     * @param isSelect
     */
    @Override
    public void selectParameter(Integer sid, Boolean isSelect) {
        // In remote meeting mode the call returns before any message is built, so the selection is
        // dropped. Each of the one-way methods below opens with the same guard.
        if(RemoteAgency.getInstance().isRemoteMeetingMode()){
            return;
        }
        // The fresh model carries only sid and selected. Every other field keeps whatever default
        // TestTemplateDataModel gives it.
        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        dataModel.setSid(sid);
        dataModel.setSelected(isSelect);

        TestTemplateControllerHandler.Methods.SelectParameterMethod method = new TestTemplateControllerHandler.Methods.SelectParameterMethod(dataModel);
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();
        // The message is sent without a callback, so nothing about the outcome reaches the caller,
        // who gets void.
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }

    /**
     * 选中对应曲线
     * @param sid
     * @param isSelect
     */
    @Override
    public void selectCurve(Integer sid, Boolean isSelect) {
        // Same one-way pattern as selectParameter, differing only in using SelectCurveMethod.
        if(RemoteAgency.getInstance().isRemoteMeetingMode()){
            return;
        }
        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        dataModel.setSid(sid);
        dataModel.setSelected(isSelect);

        TestTemplateControllerHandler.Methods.SelectCurveMethod method = new TestTemplateControllerHandler.Methods.SelectCurveMethod(dataModel);
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }

    /**
     * Unlike the other one-way calls, this one passes the ParameterItemModel argument straight to
     * ShowToChartMethod instead of wrapping it in a TestTemplateDataModel.
     */
    @Override
    public void showToChart(ParameterItemModel model) {
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
            return;
        }
        TestTemplateControllerHandler.Methods.ShowToChartMethod method = new TestTemplateControllerHandler.Methods.ShowToChartMethod(model);
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }

    /**
     * 全选或是全取消
     * @param isSelect
     */
    @Override
    public void selectAll(Boolean isSelect) {
        // Only the selected flag is set, with no sid: true selects the whole list and false clears
        // it.
        if(RemoteAgency.getInstance().isRemoteMeetingMode()){
            return;
        }
        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        dataModel.setSelected(isSelect);

        TestTemplateControllerHandler.Methods.SelectAllMethod method = new TestTemplateControllerHandler.Methods.SelectAllMethod(dataModel);
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }

    /**
     * Sends a template name together with the parameter-id and curve-id strings. The strings are
     * passed through as given, with no parsing or checking here.
     */
    @Override
    public void selectTemplate(String name, String parameterIds, String curveIds){
        if(RemoteAgency.getInstance().isRemoteMeetingMode()){
            return;
        }
        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        dataModel.setTemplateName(name);
        dataModel.setParameterIds(parameterIds);
        dataModel.setCurveIds(curveIds);

        TestTemplateControllerHandler.Methods.SelectTemplateMethod method = new TestTemplateControllerHandler.Methods.SelectTemplateMethod(dataModel);
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }
}
