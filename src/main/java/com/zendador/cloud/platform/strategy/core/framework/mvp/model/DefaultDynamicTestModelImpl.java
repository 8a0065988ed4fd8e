/*
 * Model for the dynamic test screen, backed by two injected controllers. dynamicTestController
 * reads tests, switches test terms, applies settings and handles notifications.
 * testTemplateController provides the model that holds the parameter selection.
 * postStartCurveChartTestEvent is the only method that builds its own result: before a curve chart
 * test starts, it checks that at least one parameter is selected and sets the success flag and
 * message type on the dynamic test data model. Every other method forwards to
 * dynamicTestController and executes the returned observable with the caller's consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultDynamicTestModelImpl
        extends DefaultModel<DynamicTestDataModel>
        implements IDefaultDynamicTestFunction.Model{

    @ControllerInject(name = "dynamicTestController")
    protected RmiDynamicTestController controller;
    /**
     * Used only to read the template's current model through $model(); no controller operation is
     * called on it here.
     */
    @ControllerInject(name = "testTemplateController")
    protected RmiTestTemplateController testTemplateController;

    public DefaultDynamicTestModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDynamicTestController getController() {
        return controller;
    }

    @Override
    public DynamicTestDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void readTestInfos(ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController()
                .readTestInfos()
                .execute(consumer);
    }

    @Override
    public void changeTestTerm(Integer index, ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController()
                .changeTestTerm(index)
                .execute(consumer);
    }

    @Override
    public void setting(DynamicInfoEntity dynamicInfo, ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController()
                .setting(dynamicInfo)
                .execute(consumer);
    }

    @Override
    public void postStartCurveChartTestEvent(ExecuteConsumer<DynamicTestDataModel> consumer) {
        // The check runs inside the emitter, so it reads the template selection only when the
        // observable is executed, not when this method is called.
        DataModelObservable.<DynamicTestDataModel>put(emitter->{
                    DynamicTestDataModel dataModel = getDataModel();
                    //缓存参数条件
                    TestTemplateDataModel model = testTemplateController.$model();
                    List<ParameterItemModel> pidItems = model.getSelectedParamItems();
                    // A null or empty selection counts as failure, and success requires at least
                    // one selected parameter.
                    if(pidItems !=null && pidItems.size()>0){
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Null);
                    }else{
                        dataModel.setSuccessful(false);

                        // Failure is only explained to the user when parameters exist but none is
                        // selected; with 12 available and 0 selected a Toast tip is shown, while
                        // with 0 available the failure carries no message.
                        if(model.getSource().size()>0){
                            dataModel.setMessageType(DataModel.MessageType.Toast);
                            dataModel.setMessage(getContext().getString(R.string.detection_dynamic_test_tips_no_parameters));
                        }else{
                            dataModel.setMessageType(DataModel.MessageType.Null);
                        }
                    }
                    // The same dynamic test data model instance is changed and emitted, so the
                    // success flag and message stay on it after this call.
                    emitter.onNext(dataModel);
                }
        ).execute(consumer);
    }

    @Override
    public void getNotification(ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController()
                .getNotification()
                .execute(consumer);
    }

    /**
     * The index, session id and visibility flag are passed to the controller unchanged.
     */
    @Override
    public void setNotificationCallback(int selectIndex, String sessionId, boolean isShow, ExecuteConsumer<DynamicTestDataModel> consumer) {
        getController()
                .setNotificationCallback(selectIndex,sessionId,isShow)
                .execute(consumer);
    }
}
