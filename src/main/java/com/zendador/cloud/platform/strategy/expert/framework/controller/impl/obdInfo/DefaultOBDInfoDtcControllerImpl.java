/*
 * Handles the DTC view of OBD info. It keeps the selected DTC type, classify, read method and
 * looping flag in the shared DefaultOBDInfoDtcDataModel, and forwards changes as
 * ObdInfoDtcControllerHandler messages over the remote conversation. Most setters write their
 * input to the model at call time. The emitter lambda then builds the message, often from a fresh
 * model holding only the needed field, and sends it. Plain sends emit the model right after
 * sending, while initDtcType, selectDtcItem, setLoop, read and cleanOrReset emit from the response
 * callback. setFuelType and readFrameInfo send nothing and emit the current model directly.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoDtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.List;

@RequiresDataModel(value = DefaultOBDInfoDtcDataModel.class)
@Controller(name = "obdInfoDtcController")
public class DefaultOBDInfoDtcControllerImpl extends DefaultController<DefaultOBDInfoDtcDataModel> implements RmiDefaultOBDInfoDtcController {

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> loadData() {
        // Sends LoadDataMethod and completes without onNext, so unlike the base controller's
        // loadData, subscribers get only completion and no model.
        return DataModelObservable.put((e) -> {
            // 加载基础数据
            ObdInfoDtcControllerHandler.Methods.LoadDataMethod methodMessage = new ObdInfoDtcControllerHandler.Methods.LoadDataMethod();
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            e.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        // Local state is reset before the DTC types are requested. On every call the type list is
        // cleared and the style is nulled. Classify, source, value list and param list are cleared
        // only when a classify is set; TextUtils.isEmpty treats null and "" alike. A model with no
        // classify therefore keeps those lists as they were.
        DefaultOBDInfoDtcDataModel model = $model();
        model.getDtcTypes().clear();
        model.setDtcStyle(null);
        if (!TextUtils.isEmpty(model.getClassify())) {
            model.setClassify(null);
            model.getSource().clear();
            model.getValueList().clear();
            model.getParamList().clear();
        }

        return DataModelObservable.put((e) -> {
            // 获取故障类型
            ObdInfoDtcControllerHandler.Methods.InitDtcTypeMethod methodMessage = new ObdInfoDtcControllerHandler.Methods.InitDtcTypeMethod();
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            // Emission waits for beforeOnResponse instead of following send directly.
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
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String menuId) {
        // The menu id is stored with setSelectedItem, then the lambda copies getSelectedItemId
        // into a fresh model, so the message carries only that id.
        $model().setSelectedItem(menuId);

        return DataModelObservable.put((e) -> {
            // 下发具体的maId菜单
            DefaultOBDInfoDtcDataModel model = new DefaultOBDInfoDtcDataModel();
            model.setSelectedItemId($model().getSelectedItemId());
            ObdInfoDtcControllerHandler.Methods.SelectDtcItemMethod methodMessage = new ObdInfoDtcControllerHandler.Methods.SelectDtcItemMethod(model);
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
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelTypeName) {
        DefaultOBDInfoDtcDataModel model = $model();
        // Local only: no remote message is sent, and Observable.just emits this model once.
        model.setFuelType(fuelTypeName);
        return DataModelObservable.put(Observable.just(model));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        // Stored now and read back when the lambda runs, so the classify sent is the model's value
        // at subscription time.
        $model().setClassify(classify);

        return DataModelObservable.put((e) -> {
            // 发起设置OBD系统
            OBDInfoMsg.Classify obdInfoClassifyEntity = new OBDInfoMsg.Classify($model().getClassify());
            ObdInfoDtcControllerHandler.Methods.SetClassifyMethod methodMessage = new ObdInfoDtcControllerHandler.Methods.SetClassifyMethod(obdInfoClassifyEntity);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setReadMethod(OBDInfoKey.ReadMethod methodType) {
        // Same order as setClassify: the read method is stored first, then wrapped in
        // OBDInfoMsg.ReadMethod inside the lambda.
        $model().setReadMethod(methodType);

        return DataModelObservable.put((e) -> {
            // 发起设置读取模式
            OBDInfoMsg.ReadMethod readMethod = new OBDInfoMsg.ReadMethod($model().getReadMethod());
            ObdInfoDtcControllerHandler.Methods.SetReadMethodMethod setReadMethodMethodMessage = new ObdInfoDtcControllerHandler.Methods.SetReadMethodMethod(readMethod);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(setReadMethodMethodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            // 返回最新model
            e.onNext($model());
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setLoop(boolean loop) {
        $model().setLooping(loop);
        return DataModelObservable.put((e) -> {
            // 发起设置循环读取模式
            DefaultOBDInfoDtcDataModel setLoopDataModelClone = new DefaultOBDInfoDtcDataModel();
            setLoopDataModelClone.setLooping($model().isLooping());
            ObdInfoDtcControllerHandler.Methods.SetLoopMethod setLoopMethodMessage = new ObdInfoDtcControllerHandler.Methods.SetLoopMethod(setLoopDataModelClone);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(setLoopMethodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回最新model
                    e.onNext($model());
                }
            });
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        // The title is resolved from the selected DTC type at call time, before subscription, and
        // captured by the callback. Changing the selected type after read() returns does not alter
        // the label applied later.
        String title = ResourcesHelper.getDtcTypeDescription(getContext(), $model().getSelectedDtcType());
        return DataModelObservable.put((e) -> {
            // 发起数据读取
            DefaultOBDInfoDtcDataModel readDataDataModelClone = new DefaultOBDInfoDtcDataModel();
            // Only the read method is copied into the outgoing model.
            readDataDataModelClone.setReadMethod($model().getReadMethod());
            ObdInfoDtcControllerHandler.Methods.ReadMethod readMethodMethodMessage = new ObdInfoDtcControllerHandler.Methods.ReadMethod(readDataDataModelClone);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(readMethodMethodMessage).get();
            // 300000L is passed as send's third argument, as in cleanOrReset, and the model is
            // emitted from the response callback.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回最新model
                    if (!TextUtils.isEmpty(title)) {
                        // A null or empty title leaves the existing x label in place; otherwise
                        // the label is overwritten just before the model is emitted.
                        $model().setXLabel(title);
                    }
                    e.onNext($model());
                }
            }, 300000L);
        });
    }


    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        // No model field is changed first, so the model emitted after the response is the shared
        // one as it stands then.
        return DataModelObservable.put((e) -> {
            // 发起故障数据清除
            ObdInfoDtcControllerHandler.Methods.CleanOrResetMethod methodMessage = new ObdInfoDtcControllerHandler.Methods.CleanOrResetMethod();
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(methodMessage).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ConversationCallbackAdapter() {
                @Override
                protected void beforeOnResponse() {
                    // 返回最新model
                    e.onNext($model());
                }
            }, 300000L);
        });
    }

    @Override
    public Observable<DefaultOBDInfoDtcDataModel> readFrameInfo() {
        // Emits the current model through a plain Observable rather than a DataModelObservable,
        // and sends no remote message.
        return Observable.just($model());
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> openFilterMenu(List<ValueFormData> paramList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> closeFilterMenu(List<ValueFormData> paramList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> changeFilterSelectState(ValueFormData valueParam) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFilterParamList(List<ValueFormData> selectedParamList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return null;
    }
}
