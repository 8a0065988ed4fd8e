/*
 * Drives the CAN bus monitoring screen. Public methods log a behavior event and start tasks that
 * were registered in onCreateTask, and each task hands its model result to the view. When the
 * channel opens, a periodic poll begins (skipped for Expert clients); every tick fetches monitor
 * frames, posts the parsed entities, and also posts CAN or DBC display data depending on the
 * selected tab. The fields recordingDisposable and channelOpened together decide whether onDestroy
 * must close the channel.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.tools.CanBusDataParseTools;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanDataModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * description: CAN数据监控页面控制器
 */
public class DefaultCanDataPresenterImpl
        extends DefaultPresenter<IDefaultCanDataFunction.View, IDefaultCanDataFunction.Model, CanBusDataModel>
        implements IDefaultCanDataFunction.Presenter {

    /**
     * Subscription of the polling interval, assigned when the MONITOR_CAN_DATA task runs and
     * cleared by closeCanChannel and onDestroy; non-null means polling was started.
     */
    protected Disposable recordingDisposable;

    /** Last open state reported by the model for the CAN channel. */
    private boolean channelOpened;

    @Override
    protected IDefaultCanDataFunction.Model onCreateModel(Context context) {
        return new DefaultCanDataModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Observable.create turns the callback-style model call into an observable that emits the
        // model's result. The args order (channel, then baud) must match the start call in
        // openCanChannel.
        restartableFirst(TaskEnums.OPEN_CAN_CHANNEL.ordinal(),
                args -> Observable.create(emitter ->
                        $model().openCanChannel(
                                (CanBusType.Channel)args[0],
                                (CanBusType.Baud)args[1],
                                emitter::onNext)
                ),
                (view, model) -> {
                    boolean opened = model.isOpened();
                    // Recorded before monitoring starts, so onDestroy can still close an open
                    // channel for clients that never poll.
                    channelOpened = opened;
                    if(opened) {
                        startMonitorCanData();
                    }
                    view.onShowCanChannelStatus(opened);
                    view.onUpdateDataModel(model);
                },
                IDefaultView::onError);


        restartableFirst(TaskEnums.CLOSE_CAN_CHANNEL.ordinal(),
                args -> Observable.create(emitter ->
                        $model().closeCanChannel(emitter::onNext)
                ),
                (view, model) -> {
                    // channelOpened comes from the model's reported state, so a close that leaves
                    // the channel open keeps it counted as open.
                    stopMonitorCanData();
                    channelOpened = model.isOpened();
                    view.onShowCanChannelStatus(model.isOpened());
                    view.onUpdateDataModel(model);
                },
                IDefaultView::onError);


        restartableFirst(TaskEnums.SELECT_DBC_FILE.ordinal(),
                args -> Observable.create(emitter ->
                        $model().selectDbcFile((String)args[0], emitter::onNext)
                ),
                IDefaultView::onUpdateDataModel,
                IDefaultView::onError);


        // Each argument goes through String.valueOf and Long.parseLong, so the Integer values 100
        // and 500 from startMonitorCanData become 100L and 500L; a non-numeric argument would
        // throw NumberFormatException. Every tick asks the model for the monitor result and passes
        // the frames to parseCanData.
        restartable(TaskEnums.MONITOR_CAN_DATA.ordinal(),
                args -> recordingDisposable = ObservableHelper.interval(
                        Long.parseLong(String.valueOf(args[0])),
                        Long.parseLong(String.valueOf(args[1])))
                        .subscribe(aLong -> $model().getCanMonitorResult(this::parseCanData)));
    }



    @Override
    protected void onRegisterEvent() {
        // The model's callback is ignored; only the paused flag is forwarded.
        CanBusEvent.pauseDisplay().register(this, paused -> $model().pauseDisplaying(paused, model -> { }));
        CanBusEvent.dataLooped().register(this, looped -> {
            // The looped flag is stored on the shared data model instead of going through the
            // model.
            $dataModel().setLooped(looped);
        });
    }

    @Override
    protected void onUnregisterEvent() {
        // Drops every bus subscription held by this presenter, covering both handlers registered
        // in onRegisterEvent.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The channel is closed here if polling was recorded or the channel was reported open,
        // so expert clients, which never poll, also have their channel closed.
        if(recordingDisposable != null || channelOpened){
            // The close task is started before the poll is disposed and before super.onDestroy
            // tears the presenter down.
            start(TaskEnums.CLOSE_CAN_CHANNEL.ordinal());
            if(recordingDisposable != null){
                recordingDisposable.dispose();
                recordingDisposable = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        // The behavior event carries the chosen channel and baud and is logged before the open
        // task starts.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(ICanBusBehaviorHandler.OpenCanChannel.create(channel, baud))
                .exec();
        start(TaskEnums.OPEN_CAN_CHANNEL.ordinal(), channel, baud);
    }


    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.closeCanChannel")
    @Override
    public void closeCanChannel() {
        // Other listeners are told to stop sending, pause the display and disable filtering before
        // the channel closes.
        CanMessageEvent.stopSend().post(false);
        CanBusEvent.pauseDisplay().post(true);
        CanFilterEvent.disable().post(false);
        // Polling is disposed right away; the close task's callback also calls stopMonitorCanData
        // once the model answers.
        if(recordingDisposable != null){
            recordingDisposable.dispose();
            recordingDisposable = null;
        }
        start(TaskEnums.CLOSE_CAN_CHANNEL.ordinal());
    }


    @Override
    public void selectDbcFile(String filePath) {
        UmengBehaviorCollector.create(getContext())
                .setBehavior(ICanBusBehaviorHandler.SelectDbdFile.create(filePath))
                .exec();
        start(TaskEnums.SELECT_DBC_FILE.ordinal(), filePath);
    }

    @Override
    public void startMonitorCanData() {
        // Expert clients never poll, so recordingDisposable stays null for them.
        if(ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert) { return; }
        start(TaskEnums.MONITOR_CAN_DATA.ordinal(), 100, 500);
    }

    @Override
    public void stopMonitorCanData() {
        if(ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert) { return; }
        stop(TaskEnums.MONITOR_CAN_DATA.ordinal());
    }

    @Override
    public void parseCanData(List<String> frames) {
        // The parsed entities are posted for every batch, whatever tab is selected.
        List<CanMonitorInfoEntity> entities = CanBusDataParseTools.parseCanMonitorData(frames);
        CanMessageEvent.handleTransmit().post(entities);

        // If the selected tab is neither the CAN nor the DBC index, only the transmit event above
        // is posted.
        if($dataModel().getSelectedTab().equals(CanBusDataModel.INDEX_CAN)) {
            $model().parseCanData(frames, data -> CanBusEvent.displayCan().post(data));
        }
        else if($dataModel().getSelectedTab().equals(CanBusDataModel.INDEX_DBC)) {
            $model().parseDbcData(frames, data -> CanBusEvent.displayDbc().post(data));
        }
    }

    @Override
    public void changeTab(int position) {
        $model().changeTab(position);
    }

    /**
     * Each ordinal serves as the task id in both registration and start, so the two always agree.
     */
    public enum TaskEnums {
        OPEN_CAN_CHANNEL,
        CLOSE_CAN_CHANNEL,
        SELECT_DBC_FILE,
        MONITOR_CAN_DATA
    }
}
