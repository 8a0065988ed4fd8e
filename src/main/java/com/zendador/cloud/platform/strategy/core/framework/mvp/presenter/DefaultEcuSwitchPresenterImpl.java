/*
 * Abstract presenter for the ECU switch screen. It turns view requests into numbered tasks: each
 * public method calls start with the ordinal of a TaskEnums constant, and onCreateTask binds three
 * of those ids to model calls. Each bound task wraps a callback-style model method in an
 * Observable, so the model's callback value becomes an emission. restartableFirst then hands that
 * emission to a view handler, and errors go to the view's onError.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

@SuppressWarnings("unchecked")
public abstract class DefaultEcuSwitchPresenterImpl<View extends IDefaultEcuSwitchFunction.View, Model extends IDefaultEcuSwitchFunction.Model>
        extends DefaultPresenter<View, Model, CarBoxDataModel>
        implements IDefaultEcuSwitchFunction.Presenter {
    /**
     * Task ids are these constants' ordinals, so reordering or inserting a constant changes the id
     * that both start and restartableFirst use for every later constant.
     */
    protected enum TaskEnums{
        INIT_DATA,

        SELECT_SERIES,
        SELECT_MODEL,
        SELECT_ASSEMBLY,
        SELECT_CONFIG,

        SELECT_PROTOCOL,

        ENABLE_CAN_RESISTANCE_1,
        ENABLE_CAN_RESISTANCE_2,

        CONNECT_ECU,

        CONNECT_ECU_BY_MODEL,
        DISPLAY_CONNECT,
    }

    @Override
    protected void onCreateTask() {
        // param[0] is the boolean given to start; Boolean.TRUE.equals turns a null there into
        // false, and the emitted value is dropped by the empty view handler.
        restartableFirst(TaskEnums.ENABLE_CAN_RESISTANCE_1.ordinal(),
                param -> Observable.create(emitter -> $model().enableCanResistance1(Boolean.TRUE.equals(param[0]), value -> emitter.onNext(value))),
                (view, value) -> {},
                IDefaultView::onError
        );

        restartableFirst(TaskEnums.ENABLE_CAN_RESISTANCE_2.ordinal(),
                param -> Observable.create(emitter -> $model().enableCanResistance2(Boolean.TRUE.equals(param[0]), value -> emitter.onNext(value))),
                (view, value) -> {},
                IDefaultView::onError
        );

        // The success flag of the model's answer picks the view method, and the same model object
        // goes to onConnected or to onEcueConnectFail.
        restartableFirst(TaskEnums.CONNECT_ECU.ordinal(),
                param -> Observable.create(emitter -> $model().connectEcu(value -> emitter.onNext(value))),
                (view, model) -> {
                    if(model.isSuccessful()){
                        view.onConnected(model);
                    } else {
                        view.onEcueConnectFail(model);
                    }
                },
                IDefaultView::onError
        );
    }

    @Override
    public void initData() {
        start(TaskEnums.INIT_DATA.ordinal());
    }

    @Override
    public void selectProtocol(String protocol) {
        start(TaskEnums.SELECT_PROTOCOL.ordinal(), protocol);
    }

    @Override
    public void enableCanResistance1(boolean enable) {
        // enable is boxed into the start parameters and read back as param[0] by the task
        // registered in onCreateTask.
        start(TaskEnums.ENABLE_CAN_RESISTANCE_1.ordinal(), enable);
    }

    @Override
    public void enableCanResistance2(boolean enable) {
        start(TaskEnums.ENABLE_CAN_RESISTANCE_2.ordinal(), enable);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.ecu_connect.action.connect")
    public void connectEcu() {
        start(TaskEnums.CONNECT_ECU.ordinal());
    }
}
