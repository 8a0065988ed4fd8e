/*
 * Drives the basic OBD info screen by mirroring user actions into the shared
 * DefaultOBDInfoBaseDataModel from $model() and forwarding them as remote method messages. Each
 * method returns a DataModelObservable. Many write their input into the model at call time. Then,
 * when the emitter lambda runs, they build an ObdInfoBaseControllerHandler method message, wrap it
 * with RemoteMessageGenerator and send it over the remote conversation. Plain sends emit the model
 * straight after send returns. setLoop, read and cleanOrReset emit from the conversation callback,
 * so their subscribers see the model only once a response comes back.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import android.util.Log;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.List;

/**
 * Bound to DefaultOBDInfoBaseDataModel, so $model() below yields that type; it is used both to
 * store inputs and as the value each emitter passes to onNext.
 */
@RequiresDataModel(value = DefaultOBDInfoBaseDataModel.class)
@Controller(name = "obdInfoBaseController")
public class DefaultOBDInfoBaseControllerImpl extends DefaultController<DefaultOBDInfoBaseDataModel> implements RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> {

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> loadData() {
        // No model field is changed and no response callback is registered, so the emitted model
        // is whatever $model() holds right after send returns.
        return DataModelObservable.put((e) -> {
            // 加载基础数据
            ObdInfoBaseControllerHandler.Methods.LoadDataMethod methodMessage = new ObdInfoBaseControllerHandler.Methods.LoadDataMethod();
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String fuelTypeName) {
        // Local only: no remote message is sent, and Observable.just emits this same model once
        // and completes.
        DefaultOBDInfoBaseDataModel model = $model();
        model.setFuelType(fuelTypeName);
        return DataModelObservable.put(Observable.just(model));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        // The value is stored at call time, outside the lambda, and read back through getClassify
        // when the lambda runs, so if another setClassify happens before subscription the later
        // value is the one sent.
        $model().setClassify(classify);

        return DataModelObservable.put((e) -> {
            // 发起设置ObdInfo系统
            OBDInfoMsg.Classify obdInfoClassifyEntity = new OBDInfoMsg.Classify($model().getClassify());
            ObdInfoBaseControllerHandler.Methods.SetClassifyMethod methodMessage = new ObdInfoBaseControllerHandler.Methods.SetClassifyMethod(obdInfoClassifyEntity);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setReadMethod(OBDInfoKey.ReadMethod methodType) {
        // Same order as setClassify: stored now, then read back and wrapped in an
        // OBDInfoMsg.ReadMethod inside the lambda.
        $model().setReadMethod(methodType);

        return DataModelObservable.put((e) -> {
            // 发起设置读取模式
            OBDInfoMsg.ReadMethod readMethod = new OBDInfoMsg.ReadMethod($model().getReadMethod());
            ObdInfoBaseControllerHandler.Methods.SetReadMethodMethod setReadMethodMethodMessage = new ObdInfoBaseControllerHandler.Methods.SetReadMethodMethod(readMethod);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(setReadMethodMethodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setLoop(boolean loop) {
        $model().setLooping(loop);
        return DataModelObservable.put((e) -> {
            // 发起设置循环读取模式
            DefaultOBDInfoBaseDataModel setLoopDataModelClone = new DefaultOBDInfoBaseDataModel();
            setLoopDataModelClone.setLooping($model().isLooping());
            ObdInfoBaseControllerHandler.Methods.SetLoopMethod setLoopMethodMessage = new ObdInfoBaseControllerHandler.Methods.SetLoopMethod(setLoopDataModelClone);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(setLoopMethodMessage).get();
            // onNext and onComplete fire in beforeOnResponse, so subscribers get the model only
            // after a response arrives rather than right after sending.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回最新model
                    e.onNext($model());
                    e.onComplete();
                }
            });
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        return DataModelObservable.put((e) -> {
            // 发起数据读取
            DefaultOBDInfoBaseDataModel readDataDataModelClone = new DefaultOBDInfoBaseDataModel();
            readDataDataModelClone.setReadMethod($model().getReadMethod());
            ObdInfoBaseControllerHandler.Methods.ReadMethod readMethodMethodMessage = new ObdInfoBaseControllerHandler.Methods.ReadMethod(readDataDataModelClone);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(readMethodMethodMessage).get();
            // Unlike the plain sends, 1200000L is passed as send's third argument, and emission
            // waits for beforeOnResponse.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回最新model
                    e.onNext($model());
                    e.onComplete();
                }
            }, 1200000L);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        return DataModelObservable.put((e) -> {
            // 发起故障数据清除
            ObdInfoBaseControllerHandler.Methods.CleanOrResetMethod methodMessage = new ObdInfoBaseControllerHandler.Methods.CleanOrResetMethod();
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            // Same callback pattern as read, with 300000L as the third argument; since no field is
            // set beforehand, the emitted model is the shared one as it stands when the response
            // arrives.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回最新model
                    e.onNext($model());
                    e.onComplete();
                }
            }, 300000L);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> openFilterMenu(List<ValueFormData> paramList) {
        // The whole list replaces the model's param list and is then wrapped in
        // OBDInfoMsg.ParamData. closeFilterMenu writes the same field, so whichever of the two ran
        // last decides what getParamList holds.
        $model().setParamList(paramList);

        return DataModelObservable.put((e) -> {
            // 发起结果筛选
            OBDInfoMsg.ParamData paramData = new OBDInfoMsg.ParamData($model().getParamList());
            ObdInfoBaseControllerHandler.Methods.OpenFilterMenuMethod readMethodMethodMessage = new ObdInfoBaseControllerHandler.Methods.OpenFilterMenuMethod(paramData);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(readMethodMethodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> changeFilterSelectState(ValueFormData valueParam) {
        return DataModelObservable.put((e) -> {
            // 发起结果筛选
            ObdInfoBaseControllerHandler.Methods.ChangeFilterSelectStateMethod readMethodMethodMessage = new ObdInfoBaseControllerHandler.Methods.ChangeFilterSelectStateMethod(valueParam);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(readMethodMethodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFilterParamList(List<ValueFormData> selectedParamList) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setFilterParamList(selectedParamList);
        
        // equals is called on the PARAMETER constant's value, so a null classify in the model
        // skips this branch. In the parameter case the same selection is also stored as the
        // monitor list. The log line calls size() on it, so this branch needs a non-null list.
        if(OBDInfoKey.Classify.PARAMETER.getValue().equals(model.getClassify())){
            // 参数时，筛选等于监测
            model.setMonitorParamList(selectedParamList);
            Log.d("OBD_INFO", "监测参数数量：" + selectedParamList.size());
        }

        return DataModelObservable.put((e) -> {
            // 发起勾选项变化
            DefaultOBDInfoBaseDataModel setFilterParamListDataModel = new DefaultOBDInfoBaseDataModel();
            setFilterParamListDataModel.setFilterParamList($model().getFilterParamList());
            ObdInfoBaseControllerHandler.Methods.SetFilterParamListMethod setFilterParamListMethodMessage = new ObdInfoBaseControllerHandler.Methods.SetFilterParamListMethod(setFilterParamListDataModel);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(setFilterParamListMethodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> closeFilterMenu(List<ValueFormData> paramList) {
        // Mirrors openFilterMenu but sends CloseFilterMenuMethod; the list passed in replaces the
        // model's param list before the message is built from it.
        $model().setParamList(paramList);

        return DataModelObservable.put((e) -> {
            // 关闭结果筛选
            OBDInfoMsg.ParamData paramData = new OBDInfoMsg.ParamData($model().getParamList());
            ObdInfoBaseControllerHandler.Methods.CloseFilterMenuMethod closeFilterMenuMethodMessage = new ObdInfoBaseControllerHandler.Methods.CloseFilterMenuMethod(paramData);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(closeFilterMenuMethodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
            e.onComplete();
        });
    }
}
