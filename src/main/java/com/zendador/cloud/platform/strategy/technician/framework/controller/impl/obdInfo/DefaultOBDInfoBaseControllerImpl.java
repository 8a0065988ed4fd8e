package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * OBD info data stream on the technician's side (written from its interface, the expert's controller
 * that calls it and {@link ParamMonitorValues}): the target ECU's parameters are listed (sid as the
 * item's did), the monitored ones (the filter, else all) are read through the box's parameter monitor,
 * once until each has a value (or the timeout) or one pass per call when looping. Each model goes to the
 * remote partner while an assistance is on.
 */
@RequiresDataModel(DefaultOBDInfoBaseDataModel.class)
@Controller(name = "obdInfoBaseController")
public class DefaultOBDInfoBaseControllerImpl extends AbstractDetectionController<DefaultOBDInfoBaseDataModel>
        implements RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> {

    private final List<ParameterInfoEntity> parameters = new ArrayList<>();
    private final ParamMonitorValues values = new ParamMonitorValues();

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> loadData() {
        return send($carbox().getParameterTestAction().readParameterInfo().get()
                .map((ParameterInfoJsonResult result) -> {
                    if (!result.enOK) throw new Exception(result.message);
                    parameters.clear();
                    List<ValueFormData> list = new ArrayList<>();
                    if (!Check.isEmpty(result.infos)) {
                        for (ParameterInfoEntity info : result.infos) {
                            parameters.add(info);
                            ValueFormData item = new ValueFormData(info.code, info.name, null, info.sid == null ? 0 : info.sid);
                            item.setUnit(info.unitName);
                            list.add(item);
                        }
                    }
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setParamList(list);
                    if (Check.isEmpty(model.getFilterParamList())) model.setFilterParamList(new ArrayList<>(list));
                    return succeeded(model);
                }).onErrorReturn(this::failed), ObdInfoBaseControllerHandler.Methods.LoadDataMethod::new);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        List<ValueFormData> monitored = $model().getMonitorParamList();
        if (Check.isEmpty(monitored)) monitored = $model().getFilterParamList();
        List<ParameterInfoEntity> infos = new ArrayList<>();
        values.clear();
        values.setSingle($model().getReadMethod() != OBDInfoKey.ReadMethod.LOOP);
        if (monitored != null) {
            for (ValueFormData item : monitored) {
                for (ParameterInfoEntity info : parameters) {
                    if (info.sid != null && info.sid == item.getDid()) {
                        infos.add(info);
                        values.add(info.sid);
                    }
                }
            }
        }
        boolean single = values.isSingle();
        return send($carbox().getParameterTestAction().startParameterMonitor(ParameterMonitorType.GeneralMonitoring, infos).get()
                .flatMap((JsonResult started) -> {
                    if (!started.enOK) throw new Exception(started.message);
                    return $carbox().getParameterTestAction().obtainParameterMonitorResult().get()
                            .doOnNext((ParameterMonitorInfoJsonResult result) -> {
                                if (result.enOK && result.infos != null) {
                                    for (ParameterMonitorInfoItemEntity item : result.infos) values.update(item.sid, item.value);
                                }
                            })
                            .delay(single ? 200 : 0, TimeUnit.MILLISECONDS)
                            .repeatUntil(values);
                })
                .lastElement().toObservable()
                .flatMap(last -> single
                        ? $carbox().getParameterTestAction().stopParameterMonitor().get().map(stopped -> last)
                        : Observable.just(last))
                .map(last -> {
                    List<ValueFormData> read = new ArrayList<>();
                    for (ParameterInfoEntity info : infos) {
                        ValueFormData value = new ValueFormData(info.code, info.name, values.get(info.sid), info.sid);
                        value.setUnit(info.unitName);
                        read.add(value);
                    }
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setValueList(read);
                    return succeeded(model);
                }).onErrorReturn(this::failed), model -> {
            DefaultOBDInfoBaseDataModel copy = new DefaultOBDInfoBaseDataModel();
            copy.setReadMethod(model.getReadMethod());
            copy.setValueList(model.getValueList());
            copy.setResult(model);
            return new ObdInfoBaseControllerHandler.Methods.ReadMethod(copy);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setValueList(new ArrayList<>());
        model.setFilterParamList(model.getParamList() == null ? null : new ArrayList<>(model.getParamList()));
        model.setMonitorParamList(null);
        return send(Observable.just(succeeded(model)), ObdInfoBaseControllerHandler.Methods.CleanOrResetMethod::new);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return DataModelObservable.put(Observable.just($model()));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> openFilterMenu(List<ValueFormData> filterParamList) {
        $model().setParamList(filterParamList);
        return send(Observable.just($model()), m -> new ObdInfoBaseControllerHandler.Methods.OpenFilterMenuMethod(new OBDInfoMsg.ParamData(m.getParamList())));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> closeFilterMenu(List<ValueFormData> filterParamList) {
        $model().setParamList(filterParamList);
        return send(Observable.just($model()), m -> new ObdInfoBaseControllerHandler.Methods.CloseFilterMenuMethod(new OBDInfoMsg.ParamData(m.getParamList())));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> changeFilterSelectState(ValueFormData filterParam) {
        if ($model().getParamList() != null && filterParam != null) {
            for (ValueFormData item : $model().getParamList()) {
                if (item.getDid() == filterParam.getDid()) item.setSelected(filterParam.isSelected());
            }
        }
        return send(Observable.just($model()), m -> new ObdInfoBaseControllerHandler.Methods.ChangeFilterSelectStateMethod(filterParam));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFilterParamList(List<ValueFormData> filterParamList) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setFilterParamList(filterParamList);
        if (OBDInfoKey.Classify.PARAMETER.getValue().equals(model.getClassify())) {
            model.setMonitorParamList(filterParamList);
        }
        return send(Observable.just(model), m -> {
            DefaultOBDInfoBaseDataModel copy = new DefaultOBDInfoBaseDataModel();
            copy.setFilterParamList(m.getFilterParamList());
            return new ObdInfoBaseControllerHandler.Methods.SetFilterParamListMethod(copy);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        $model().setMonitorParamList(monitorParamList);
        return DataModelObservable.put(Observable.just($model()));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setLoop(boolean isLoop) {
        $model().setLooping(isLoop);
        return send(Observable.just(succeeded($model())), m -> {
            DefaultOBDInfoBaseDataModel copy = new DefaultOBDInfoBaseDataModel();
            copy.setLooping(m.isLooping());
            return new ObdInfoBaseControllerHandler.Methods.SetLoopMethod(copy);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        $model().setReadMethod(readMethod);
        return send(Observable.just($model()), m -> new ObdInfoBaseControllerHandler.Methods.SetReadMethodMethod(new OBDInfoMsg.ReadMethod(m.getReadMethod())));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String fuelType) {
        $model().setFuelType(fuelType);
        return DataModelObservable.put(Observable.just($model()));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        $model().setClassify(classify);
        return send(Observable.just($model()), m -> new ObdInfoBaseControllerHandler.Methods.SetClassifyMethod(new OBDInfoMsg.Classify(m.getClassify())));
    }

    private DefaultOBDInfoBaseDataModel succeeded(DefaultOBDInfoBaseDataModel model) {
        model.setSuccessful(true);
        model.setMessageType(DataModel.MessageType.Null);
        return model;
    }

    private DefaultOBDInfoBaseDataModel failed(Throwable throwable) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setSuccessful(false);
        model.setMessage(throwable.getMessage());
        model.setMessageType(DataModel.MessageType.Alert);
        return model;
    }

    private DataModelObservable<DefaultOBDInfoBaseDataModel> send(Observable<DefaultOBDInfoBaseDataModel> source,
                                                                  Function<DefaultOBDInfoBaseDataModel, BaseControllerMethod> method) {
        return DataModelObservable.put(source).transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
            @Override
            protected void accept(DefaultOBDInfoBaseDataModel model) {
                try {
                    ConversationFactory.ConversationGenerator.obtainRemote().get()
                            .send(ConversationFactory.RemoteMessageGenerator.create(method.apply(model)).withResponse().get());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
