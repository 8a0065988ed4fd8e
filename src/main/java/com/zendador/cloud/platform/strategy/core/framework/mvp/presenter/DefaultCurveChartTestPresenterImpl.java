/*
 * Drives a curve-chart test through a remote controller. The controller is looked up by name and
 * wrapped in a model, and start, stop and recording run as tasks whose results are sent to the
 * view. A successful start may open a monitor screen chosen by the controller's monitor type, and
 * a successful stop asks the view to prepare to return. Recording polls the model on a timer and
 * posts each sample as a recording event. For the Expert client type outside remote-meeting mode,
 * that event is handed back to the active controller's delegate. recordingDisposable is the shared
 * handle that stopRecord and onDestroy release.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCurveChartTestModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTestBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IParameterTestBehaviorHandler;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DefaultCurveChartTestPresenterImpl<DM extends DefaultTestDataModel>
        extends DefaultPresenter<
            IDefaultCurveChartTestFunction.View<DM>,
            IDefaultCurveChartTestFunction.Model<DM>,
            DM>
        implements IDefaultCurveChartTestFunction.Presenter {

    /**
     * These are passed by startRecord as the two task arguments, which the RECORDING task reads as
     * the interval's initial delay and period; they are static and not final, so a new value
     * applies to every later startRecord.
     */
    public static long  MONITOR_INITIAL_DELAY   = 500;
    public static long  MONITOR_PERIOD          = 500;

    /**
     * Each constant's ordinal serves as a task id, so the task registered in onCreateTask and the
     * start or stop call that runs it must use the same constant.
     */
    protected enum TaskEnums {
        START,
        STOP,
        RECORDING
    }

    /**
     * Holds the running recording interval; non-null means recording is active, which is the test
     * stopRecord uses.
     */
    protected Disposable    recordingDisposable;
    /**
     * Set in onCreateModel; the START result reads it, after a null check, to choose the monitor
     * screen.
     */
    protected RmiCurveChartTestController<DM> controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterEvent() {
        ClientType clientType;
        // The client type comes from preferences first; if reading it throws, the configured
        // client type is used instead.
        try {clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);}
        catch (Exception e){clientType = BoxClientConfig.getInstance().getClientType();}
        // Only the Expert client type goes on to register the recording handler; every other type
        // returns with nothing registered.
        if (ClientType.Expert != clientType) return;
        //filter for rmiExpert
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) return;
        //schedule accept recording-event
        CurveChartTestEvent event = CurveChartTestEvent.recording();
        // This presenter's earlier registration for the event is removed before the handler is
        // added again.
        event.unregister(this);
        event.register(this, (Consumer<ParameterMonitorDataModel>) dataModel -> {
            // Each sample goes to the delegate of whichever controller the model holds,
            // parameter-test or dynamic-test; any other controller type ignores it. The casts
            // require the delegates to be the default delegate classes, or a ClassCastException is
            // thrown.
            RmiController rmiController = $model().getController();
            if(rmiController instanceof RmiParameterTestController){
                DefaultParameterTestControllerDelegate delegate = (DefaultParameterTestControllerDelegate)((RmiParameterTestController)rmiController).getDelegate();
                delegate.acceptRecording(dataModel);
            }
            else if(rmiController instanceof RmiDynamicTestController){
                DefaultDynamicTestControllerDelegate delegate = (DefaultDynamicTestControllerDelegate)((RmiDynamicTestController)rmiController).getDelegate();
                delegate.acceptRecording(dataModel);
            }
        });
    }

    @Override
    protected void onUnregisterEvent() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected IDefaultCurveChartTestFunction.Model<DM> onCreateModel(Context context) {
        // The name comes from getCurveChartTestControllerName, so a subclass that overrides it
        // gets a different controller; the cast throws if the object found is not a
        // RmiCurveChartTestController.
        this.controller = (RmiCurveChartTestController) ControllerSupportWrapper.getController(getCurveChartTestControllerName());
        return new DefaultCurveChartTestModelImpl<>(context, controller);
    }

    /**
     * Subclasses override this; start and stop also compare it with "parameterTestController" and
     * "dynamicTestController" to choose which analytics behavior to record.
     */
    protected String getCurveChartTestControllerName() { return "curveChartTestController"; }

    @Override
    protected void onCreateTask() {

        // The model's start callback result is pushed into an Observable, and the handler below
        // applies it to the view.
        restartableFirst(TaskEnums.START.ordinal(),
                os -> Observable.create(emitter ->
                        $model().start((ExecuteConsumer<DM>) dataModel -> emitter.onNext(dataModel))),
                (view, dataModel) -> {
                    // The progress indicator is dismissed whether the start succeeded or failed.
                    getUiHelper().dismissProgress();
                    boolean success = dataModel.isSuccessful() ;
                    // On success the message type is cleared so nothing is shown; on failure it is
                    // set to Toast so the view surfaces the message when it gets the data model.
                    if (success) dataModel.setMessageType(DataModel.MessageType.Null);
                    else dataModel.setMessageType(DataModel.MessageType.Toast);
                    view.onUpdateDataModel(dataModel);
                    // A monitor screen opens only when the start succeeded, the controller is
                    // present and it reports a monitor type.
                    if ( success) {
                        // launch monitor
                        if(controller != null){
                            ParameterMonitorType monitorType = controller.getParameterMonitorType();
                            if(monitorType != null) {
                                showMonitorActivity(monitorType);
                            }
                        }
                    }
                },
                IDefaultView::onError);

        // STOP uses the same message rule as START but does not dismiss progress; on success it
        // calls onPrepareReturn instead of opening a monitor.
        restartableFirst(TaskEnums.STOP.ordinal(),
                os -> Observable.create(emitter ->
                        $model().stop((ExecuteConsumer<DM>) dataModel -> emitter.onNext(dataModel))),
                (view, dataModel) -> {
                    boolean success = dataModel.isSuccessful() ;
                    if (success) dataModel.setMessageType(DataModel.MessageType.Null);
                    else dataModel.setMessageType(DataModel.MessageType.Toast);
                    view.onUpdateDataModel(dataModel);
                    if ( success) view.onPrepareReturn();
                },
                IDefaultView::onError);

        // Unlike START and STOP this uses restartable. os[0] and os[1] are the delay and period
        // from startRecord; they go through String so any boxed number parses, and a non-numeric
        // value throws NumberFormatException. The Disposable is kept so stopRecord can cancel the
        // interval, and each tick calls model.recording.
        restartable(TaskEnums.RECORDING.ordinal(),
                os -> recordingDisposable = ObservableHelper.interval(
                                Long.parseLong(String.valueOf(os[0])), Long.parseLong(String.valueOf(os[1])))
                        .subscribe(aLong -> $model().recording((ExecuteConsumer<ParameterMonitorDataModel>) dataModel -> {
                            // A failed sample that has a non-empty message ends recording: it
                            // becomes the result of the presenter's data model, recording stops
                            // and the view is updated. A failed sample with an empty message
                            // carries on like a successful one.
                            if(!dataModel.isSuccessful() && (!TextUtils.isEmpty(dataModel.getMessage()))) {
                                IDefaultCurveChartTestFunction.View<DM> view = getViewType();
                                if (view != null) {
                                    DM pvtTestDataModel = $dataModel();
                                    pvtTestDataModel.setResult(dataModel);
                                    stopRecord();
                                    view.onUpdateDataModel(pvtTestDataModel);
                                }
                            }
                            // Every sample is posted, including the one that just stopped
                            // recording; onRegisterEvent's handler forwards it to the controller
                            // delegate.
                            CurveChartTestEvent.recording().post(dataModel);
                        })));

    }

    /**
     * Any monitor type other than these two opens no screen.
     */
    protected void showMonitorActivity(ParameterMonitorType monitorType){
        if(monitorType == ParameterMonitorType.GeneralMonitoring) {
            RouterWrapper.startActivity(getContext(), "detection$diagnosis$parameter_test_monitor");
        }
        else if(monitorType == ParameterMonitorType.DynamicTesting){
            RouterWrapper.startActivity(getContext(), "detection$diagnosis$dynamic_test_monitor");
        }
    }

    @Override
    public void start() {
        // Analytics are recorded only for the two named controllers, so the default
        // "curveChartTestController" records nothing; the task starts in every case.
        if("parameterTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IParameterTestBehaviorHandler.StartMonitor())
                    .exec();
        }
        else if("dynamicTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IDynamicTestBehaviorHandler.StartMonitor())
                    .exec();
        }
        start(TaskEnums.START.ordinal());
    }

    @Override
    public void stop() {
        if("parameterTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IParameterTestBehaviorHandler.StopMonitor())
                    .exec();
        }
        else if("dynamicTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(new IDynamicTestBehaviorHandler.StopMonitor())
                    .exec();
        }
        start(TaskEnums.STOP.ordinal());
    }

    @Override
    public void startRecord() {
        // With the default values both task arguments are 500.
        start(TaskEnums.RECORDING.ordinal(), MONITOR_INITIAL_DELAY, MONITOR_PERIOD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the interval here stops later ticks from calling the model once the presenter
        // is destroyed.
        stopRecord();
    }

    @Override
    public void stopRecord() {
        // When no recording is active this does nothing. Nulling the field after disposal makes a
        // second call a no-op and lets startRecord store a new interval.
        if (null != recordingDisposable) {
            stop(TaskEnums.RECORDING.ordinal());
            recordingDisposable.dispose();
            recordingDisposable = null;
        }
    }

}
