/*
 * Controls the top-level OBD info screen. It creates its data model with the client function mode
 * read from preferences, then turns ECU list, menu list, device switch and module load requests
 * into remote ObdInfoControllerHandler messages. Each action returns a DataModelObservable whose
 * emitter lambda sends the message. loadModule then emits the shared model right away, while
 * loadMenuList and switchDevice emit it from the conversation callback once a response arrives.
 * initEcuList only completes.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(value = DefaultOBDInfoDataModel.class)
@Controller(name = "obdInfoController")
public class DefaultOBDInfoController extends DefaultController<DefaultOBDInfoDataModel> implements RmiDefaultOBDInfoController {

    @Override
    protected DefaultOBDInfoDataModel createModel() {
        // The mode is looked up once, when the model is created. If obtainEnumInfo throws
        // anything, the stack trace is printed and Assembly is used instead, so a failed lookup
        // still leaves the model with a mode.
        DefaultOBDInfoDataModel dataModel = super.createModel();
        ClientFunctionMode clientFunctionMode;
        try {
            clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
            clientFunctionMode = ClientFunctionMode.Assembly;
        }
        dataModel.setClientFunctionMode(clientFunctionMode);
        return dataModel;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        // Calls onComplete without onNext, so subscribers receive no model from this call, only
        // completion after send returns.
        return DataModelObservable.put((e) -> {
            // 初始化ECU列表
            ObdInfoControllerHandler.Methods.InitEcuListMethod methodMessage = new ObdInfoControllerHandler.Methods.InitEcuListMethod();
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return DataModelObservable.put((e) -> {
            // 获取菜单列表
            ObdInfoControllerHandler.Methods.LoadMenuListMethod methodMessage = new ObdInfoControllerHandler.Methods.LoadMenuListMethod();
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回
                    e.onNext($model());
                    e.onComplete();
                }
            });
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        // The device type is stored before the lambda, then copied into an otherwise empty model
        // that forms the message, so only that field is sent. 180000L is passed as send's third
        // argument, and the model is emitted in beforeOnResponse.
        $model().setDeviceType(deviceType);

        return DataModelObservable.put((e) -> {
            // 发起设备切换
            DefaultOBDInfoDataModel obdInfoDataModelClone = new DefaultOBDInfoDataModel();
            obdInfoDataModelClone.setDeviceType($model().getDeviceType());
            ObdInfoControllerHandler.Methods.SwitchDeviceMethod methodMessage = new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(obdInfoDataModelClone);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回
                    e.onNext($model());
                    e.onComplete();
                }
            }, 180000L);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menuInfo) {
        $model().setCurrentMenu(menuInfo);

        return DataModelObservable.put((e) -> {
            // setSuccessful(true) is applied to the shared model before sending and regardless of
            // any reply, so the emitted model already reports success. The current menu set above
            // is what LoadModuleMethod carries.
            DefaultOBDInfoDataModel model = $model();
            // 加载具体的数据菜单
            model.setSuccessful(true);

            ObdInfoControllerHandler.Methods.LoadModuleMethod methodMessage = new ObdInfoControllerHandler.Methods.LoadModuleMethod(model.getCurrentMenu());
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回
            e.onNext(model);
        });
    }
}
