/*
 * Presents the vehicle ECU switch screen, where assembly, config and protocol are chosen and an
 * ECU connection is set up. Model creation goes through around advice from
 * VehicleEcuSwitchPresenterAspect, with onCreateModelAroundBody as the body the advice may run.
 * After the parent's tasks, onCreateTask registers six tasks under ids from the parent's
 * TaskEnums. Each wraps a model callback in Observable.create and sends errors to the view's
 * onError. Selections chain: an assembly result can select a config, and a config result calls
 * selectProtocol with the first protocol.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultVehicleEcuSwitchModelImpl;
import com.privobex.fenretec_technician.aop.VehicleEcuSwitchPresenterAspect;

import io.reactivex.Observable;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultVehicleEcuSwitchPresenterImpl extends DefaultEcuSwitchPresenterImpl<IDefaultEcuSwitchFunction.View.Vehicle, IDefaultEcuSwitchFunction.Model.Vehicle> implements IDefaultEcuSwitchFunction.Presenter.Vehicle {

    /* join point of onCreateModel, advised by VehicleEcuSwitchPresenterAspect */
    private static JoinPoint.StaticPart onCreateModelStaticPart = null;

    static {
        // This runs once when the class is loaded, so the static join point is set before any
        // instance's onCreateModel needs it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultVehicleEcuSwitchPresenterImpl.java",
                DefaultVehicleEcuSwitchPresenterImpl.class);
        // Built once and shared by every call, this static part describes the execution of
        // onCreateModel: its declaring type, its parameter and its return type.
        onCreateModelStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreateModel",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl",
                        "android.content.Context", "context", "",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction$Model$Vehicle"),
                54);
    }

    /**
     * Builds the model the advice gets when it proceeds. The presenter and join point are accepted
     * but not used.
     */
    static final IDefaultEcuSwitchFunction.Model.Vehicle onCreateModelAroundBody(DefaultVehicleEcuSwitchPresenterImpl presenter,
            Context context, JoinPoint point) {
        return new DefaultVehicleEcuSwitchModelImpl(context);
    }

    @Override
    protected IDefaultEcuSwitchFunction.Model.Vehicle onCreateModel(Context context) {
        // A fresh join point is made per call, with this presenter as both this and target, and
        // the context as its only argument.
        JoinPoint point = Factory.makeJP(onCreateModelStaticPart, this, this, context);
        VehicleEcuSwitchPresenterAspect aspect = VehicleEcuSwitchPresenterAspect.aspectOf();
        // The order presenter, context, join point must match the indices that the closure's run
        // reads.
        Object[] state = {this, context, point};
        // The model returned is whatever the advice returns. The body above runs only if the
        // advice proceeds through the closure.
        return aspect.onCreateModel(new DefaultVehicleEcuSwitchPresenterImpl$AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onCreateTask() {
        // The parent's tasks are registered first, and the registrations below reuse ids from the
        // parent's TaskEnums.
        super.onCreateTask();
        // Each result that initData passes to the callback is emitted unchanged and shown through
        // onDisplayData.
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.INIT_DATA.ordinal(),
                param -> Observable.create(emitter ->
                        /*初始化数据*/
                        $model().initData(emitter::onNext)),
                IDefaultEcuSwitchFunction.View::onDisplayData,
                IDefaultView::onError
        );
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_ASSEMBLY.ordinal(),
                param -> {
                    String assemblyName = (String) param[0];
                    return Observable.create(emitter ->
                            $model().selectAssembly(assemblyName, emitter::onNext));
                },
                (view, model) -> {
                    // Once an assembly is chosen, the config list is shown. A config already in
                    // the model is selected; otherwise the first entry is selected only when the
                    // list has more than one. For example, an empty config with a one-item list
                    // selects nothing, so no protocol step starts from here.
                    view.onSelectedAssembly(model.getAssembly());
                    /*选择config*/
                    String configFromModel = model.getConfig();
                    List<String> configList = model.getSelectListMap().get("config");
                    view.onShowConfigList(configList);
                    if (TextUtils.isEmpty(configFromModel)) {
                        if (configList != null && configList.size() > 1) {
                            selectConfig(configList.get(0));
                        }
                    } else {
                        selectConfig(configFromModel);
                    }
                },
                IDefaultView::onError
        );
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_CONFIG.ordinal(),
                param -> {
                    //选择config
                    String configName = (String) param[0];
                    return Observable.create(emitter ->
                            $model().selectConfig(configName, emitter::onNext));
                },
                (view, model) -> {
                    view.onSelectedConfig(model.getConfig());
                    // The first protocol is selected when the list is non-empty, before the list
                    // is shown. Unlike the config step, a single entry is enough.
                    List<String> torqueUnitList = model.getSelectListMap().get("protocol");
                    if (torqueUnitList != null && torqueUnitList.size() > 0) {
                        selectProtocol(torqueUnitList.get(0));
                    }
                    view.onShowProtocolList(torqueUnitList);
                },
                IDefaultView::onError
        );
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_PROTOCOL.ordinal(),
                param -> {
                    //选择protocol
                    String protocolName = (String) param[0];
                    return Observable.create(emitter ->
                            $model().selectProtocol(protocolName, emitter::onNext));
                },
                (view, model) ->
                        view.onSelectedProtocol(model.getProtocol()),
                IDefaultView::onError
        );
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.CONNECT_ECU_BY_MODEL.ordinal(),
                param -> Observable.create(emitter -> {
                    // The cast happens inside the emitter body, so a wrong argument type is raised
                    // only when the observable is subscribed.
                    CarBoxDataModel args = (CarBoxDataModel) param[0];
                    $model().configConnect(args, emitter::onNext);
                }),
                (view, model) -> {
                    // All seven values from the model are pushed to the view before connectEcu()
                    // is called. That call takes no argument and is not
                    // connectEcu(CarBoxDataModel) below, which starts this task.
                    view.onSelectedSeries(model.getSeries());
                    view.onSelectedModel(model.getModel());
                    view.onSelectedAssembly(model.getAssembly());
                    view.onSelectedConfig(model.getConfig());
                    view.onSelectedProtocol(model.getProtocol());
                    view.onShowCanResistance1(model.isEnableCanResistance1());
                    view.onShowCanResistance2(model.isEnableCanResistance2());
                    connectEcu();
                },
                IDefaultView::onError
        );
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.DISPLAY_CONNECT.ordinal(),
                param -> Observable.create(emitter -> {
                    CarBoxDataModel args = (CarBoxDataModel) param[0];
                    $model().displayConnect(args, emitter::onNext);
                }),
                (view, model) -> {
                    // The message type is forced to Toast before the view reports the model, and
                    // then the same model is displayed as data.
                    model.setMessageType(DataModel.MessageType.Toast);
                    view.onUpdateDataModel(model);
                    view.onDisplayData(model);
                },
                IDefaultView::onError
        );
    }

    @Override
    public void selectAssembly(String name) {
        // Each entry point starts its task with the argument as param[0]. Results arrive later
        // through the callbacks registered above.
        start(DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_ASSEMBLY.ordinal(), name);
    }

    @Override
    public void selectConfig(String config) {
        start(DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_CONFIG.ordinal(), config);
    }

    @Override
    public void connectEcu(CarBoxDataModel param) {
        start(DefaultEcuSwitchPresenterImpl.TaskEnums.CONNECT_ECU_BY_MODEL.ordinal(), param);
    }

    @Override
    public void displayConnect(CarBoxDataModel param) {
        start(DefaultEcuSwitchPresenterImpl.TaskEnums.DISPLAY_CONNECT.ordinal(), param);
    }
}
