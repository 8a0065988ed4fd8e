/*
 * Drives the DPF screen as a set of numbered background tasks: reading test info, then the
 * selected monitor parameters, starting and stopping the data stream, a periodic recording loop,
 * the DPF test itself, fault-code reads and a notification poll. DPF_STYLE records which user
 * action is pending (condition check, start DPF or read DTC). The stream tasks' completion
 * callbacks read it to decide what runs next, so actions that need the stream stopped first
 * continue from afterStopDataStream. Two subscriptions are owned here, the recording ticker and
 * the one-second notification poll; each is disposed before it is replaced, and both are released
 * in onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDpfModelImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultDpfPresenterImpl extends DefaultPresenter<
        IDefaultDpfFunction.View,
        IDefaultDpfFunction.Model,
        DpfDataModel> implements IDefaultDpfFunction.Presenter {

    /**
     * Passed to ObservableHelper.interval as the initial delay and period of the recording ticker
     * started by the RECORDING task; being static and non-final, a change affects the next
     * startRecord of every instance.
     */
    public static long MONITOR_INITIAL_DELAY = 500L;
    public static long MONITOR_PERIOD        = 500L;

    // 1: DPF 条件, 2: 开始 DPF, 3: 读故障码, -1: 无
    public volatile int DPF_STYLE = -1;
    /**
     * Parameters of the latest dpfCondition or startDpf call, kept so the test can be started
     * later from afterReadDataStream or afterStopDataStream, once the stream has changed state.
     */
    public volatile DynamicInfoEntity
            dynamicInfo;

    /**
     * Subscription of the one-second notification poll; it is non-null only while polling, is
     * replaced by startGetNotification and is cleared by stopGetNotification.
     */
    protected Disposable mDisposable;

    /**
     * Subscription of the recording ticker; it is cleared by closeRecord, which startRecord,
     * stopReadDataStream and onDestroy call.
     */
    protected Disposable recordingDisposable;

    @Override
    protected IDefaultDpfFunction.Model onCreateModel(Context context) {
        return new DefaultDpfModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Loads the DPF test info; on success it chains straight into READ_PARAM_INFO, otherwise
        // the model's message is shown as a tip.
        restartableFirst(TaskEnums.READ_TEST_INFOS.ordinal(),
                objects -> {
                    // 显示正在加载alert
                    getUiHelper().showProgress();

                    return $model().readDpfTestInfo()
                            .get();
                },
                (view, dataModel) -> {
                    getUiHelper().dismissProgress();

                    if (dataModel.isSuccessful()) {
                        // 监视参数
                        start(TaskEnums.READ_PARAM_INFO.ordinal());

                    }else{
                        getUiHelper().showTips(dataModel.getMessage());
                    }
                },
                IDefaultView::onError);

        // 查询选中参数列表
        restartableFirst(TaskEnums.READ_PARAM_INFO.ordinal(),
                objects -> {
                    // 显示正在加载alert
                    getUiHelper().showProgress();

                    // Reads through the model's controller cast to RmiDpfController, so the result
                    // is that controller's data model, the same one the parameter screen fills
                    // with parameterItemModelList.
                    RmiDpfController rmiDpfController =
                            (RmiDpfController) $model().getController();

                    return rmiDpfController.readParamInfo()
                            .get();
                },
                (view, dataModel) -> {
                    getUiHelper().dismissProgress();

                    if (dataModel.isSuccessful()) {
                        // Splits the stored comma-separated sid string into ids, e.g. "12,7" gives
                        // ["12", "7"]; each id is compared as a string with String.valueOf of an
                        // item's sid.
                        List<String> selectParamList = new ArrayList<>(
                                Arrays.asList(dataModel.dpfDynamicInfoEntity.selectMonitorParameterSids.split(",")));

                        // 对比勾选的参数，生成最终列表
                        for (ParameterItemModel item : dataModel.parameterItemModelList) {
                            // Selected items keep the order of parameterItemModelList, not of the
                            // id string, and an id listed twice adds its item twice; items are
                            // appended to selectedParamItems, which is not cleared here first.
                            for (String id : selectParamList) {
                                if (id.equals(String.valueOf(item.sid))) {
                                    dataModel.selectedParamItems.add(item);
                                }
                            }
                        }

                        // 赋值给外部调用
                        view.showDataStream(dataModel.selectedParamItems);
                    } else {
                        getUiHelper().showTips("获取参数列表失败");
                    }
                },
                IDefaultView::onError);

        // 查询数据流
        restartableFirst(TaskEnums.READ_DATA_STREAM.ordinal(),
                objects -> $model().readDataStream()
                        .get(),
                this::afterReadDataStream,
                IDefaultView::onError);

        // Registered with restartable rather than restartableFirst; the factory only subscribes
        // the ticker and stores it in recordingDisposable, and each tick asks the model for one
        // recording sample through a callback.
        restartable(TaskEnums.RECORDING.ordinal(),
                objects -> recordingDisposable = ObservableHelper.interval(MONITOR_INITIAL_DELAY, MONITOR_PERIOD).subscribe(
                            aLong -> {
                                // 查询数据流
                                $model().recording(model->{
                                    // 数据失败处理
                                    if(!model.isSuccessful() && !TextUtils.isEmpty(model.getMessage())){
                                        // A failed sample that carries a message stops both the
                                        // stream and the notification poll and shows the failure
                                        // through the data model; with an empty message this is
                                        // skipped. In both cases the sample is still posted to the
                                        // curve chart event below.
                                        IDefaultDpfFunction.View view = getViewType();
                                        if(view != null){
                                            stopReadDataStream();
                                            stopGetNotification();
                                            DpfDataModel dataModel = $dataModel();
                                            dataModel.setResult(model);
                                            view.onUpdateDataModel(dataModel);
                                        }
                                    }
                                    // 保存数据
                                    CurveChartTestEvent.recording().post(new ParameterMonitorDataModel[]{model});
                                });


                            }
                    ));

        // Completion hands off to afterStopDataStream, which continues whichever action was
        // waiting for the stream to stop.
        restartableFirst(TaskEnums.STOP_READ_DATA_STREAM.ordinal(),
                objects -> $model().stopReadDataStream()
                        .get(),
                this::afterStopDataStream,
                IDefaultView::onError);

        // DPF_STYLE is read when the task's factory runs, so the model receives the style set by
        // the action that called setTest.
        restartableFirst(TaskEnums.START_TEST.ordinal(),
                objects -> $model().startTest(
                        DPF_STYLE,
                        (DynamicInfoEntity) objects[0])
                        .get(),
                (view, dataModel) -> {

                    boolean isSuccessful = dataModel.isSuccessful();

                    if(!isSuccessful){
                        view.onUpdateDataModel(dataModel);
                    }

                    // Start DPF ends the flow with the test result; any other style reopens the
                    // data stream after the test request.
                    if (DPF_STYLE == 2) {
                        view.finishDpf(isSuccessful);
                    }else{
                        readDataStream();
                    }

                },
                (view, throwable) -> {
                    // The style is copied first because stopGetNotification resets DPF_STYLE to
                    // -1, and the check below must see the value from before the failure.
                    int style = DPF_STYLE;
                    stopGetNotification();

                    if (style == 2) {
                        view.finishDpf(false);
                    }

                    view.onError(throwable);
                }
        );

        restartableFirst(TaskEnums.READ_DTC.ordinal(),
                objects -> {
                    // The DTC read is under way, so a later stop of the stream chains nothing.
                    DPF_STYLE = -1;
                    return $model().readDtc()
                            .get();
                },
                (view, dataModel) -> {

                    if (dataModel.isSuccessful()) {
                        // On success the stream is reopened before the faults are shown, since
                        // readDtc stopped it when recording was active.
                        readDataStream();

                        List<String> dtcList = new ArrayList<>();

                        // Each fault becomes one line of code and content joined by a space, e.g.
                        // code "A" with content "B" gives "A B"; with no items the view receives
                        // an empty list.
                        if(dataModel.dtcItems != null && dataModel.dtcItems.size() > 0){
                            for (DtcInfoEntity dtcInfo : dataModel.dtcItems) {
                                StringBuffer dtcInfoStr = new StringBuffer();
                                dtcInfoStr.append(dtcInfo.code)
                                        .append(" ")
                                        .append(dtcInfo.content);
                                dtcList.add(dtcInfoStr.toString());
                            }
                        }

                        view.updateViewWithDtc(dtcList);

                    }else {
                        // Only the failure path dismisses progress here; on success the progress
                        // is dismissed later by afterReadDataStream.
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips("获取故障码异常");
                    }
                },
                IDefaultView::onError);

        // Started once per second by the poll from startGetNotification; results go to
        // updateNotification.
        restartableFirst(TaskEnums.GET_NOTIFICATION.ordinal(),
                objects -> $model().getNotification()
                        .get(),
                this::updateNotification,
                IDefaultView::onError);

        // Sends status and DPF system to the model; any successful completion closes the DPF flow
        // with a positive result, whatever status was sent.
        restartableFirst(TaskEnums.SET_NOTIFICATION_CALLBACK.ordinal(),
                objects -> $model().setNotificationCallback(
                        (Integer) objects[0],
                        (String) objects[1])
                        .get(),
                (view, dataModel) -> {
                    view.finishDpf(true);
                },
                IDefaultView::onError);
    }

    /**
     * Runs after READ_DATA_STREAM. On success a pending start-DPF action starts its test now that
     * the stream is up, then recording begins and the button switches to stop. A failure is shown
     * as an alert, and progress is dismissed either way.
     */
    public void afterReadDataStream(IDefaultDpfFunction.View view, DpfDataModel dataModel) {

        if (dataModel.isSuccessful()) {
            // 设置按钮状态

            if (DPF_STYLE == 2) {
                setTest(dynamicInfo);
            }

            startRecord();

            view.setStopBtn();
        }else{
            dataModel.setMessageAlert(true);
            view.onUpdateDataModel(dataModel);
        }

        getUiHelper().dismissProgress();
    }

    /**
     * Runs after the stream stops and dispatches on DPF_STYLE: 1 starts the condition test, 3
     * reads fault codes and leaves progress up until READ_DTC finishes, and any other value only
     * dismisses progress.
     */
    public void afterStopDataStream(IDefaultDpfFunction.View view, DpfDataModel dataModel){
        view.setReadBtn();

        if (DPF_STYLE == 1) {
            setTest(dynamicInfo);
        } else if (DPF_STYLE == 3) {
            start(TaskEnums.READ_DTC.ordinal());
        } else {
            getUiHelper().dismissProgress();
        }
    }

    /**
     * For a condition check, polling stops at the first non-null, non-empty condition list, which
     * also resets DPF_STYLE; an empty list keeps polling. For start DPF, every result refreshes
     * the view and polling continues.
     */
    public void updateNotification(IDefaultDpfFunction.View view, DpfDataModel dataModel){

        if (DPF_STYLE == 1) {
            List<DpfConditionEntity> conditionEntityList = dataModel.dpfConditionList;
            if(conditionEntityList == null || conditionEntityList.size() <= 0){
                return;
            }

            stopGetNotification();

            view.updateDpfCondition(conditionEntityList);
        }else if(DPF_STYLE == 2){

            view.updateDpf();
        }
    }

    public void closeRecord(){
        // Does nothing when no ticker is running, so repeated calls are harmless.
        if(recordingDisposable !=  null){
            recordingDisposable.dispose();
            recordingDisposable = null;
            Log.i("dpf","closeRecordingDisposable");
        }
    }

    @Override
    public void readDpfTestInfo() {
        start(TaskEnums.READ_TEST_INFOS.ordinal());
    }

    @Override
    public void readDtc() {
        // The style is set before the stream is stopped because afterStopDataStream reads it to
        // chain into READ_DTC.
        DPF_STYLE = 3;

        if(isRecording()){
            stopReadDataStream();
        }
        else{
            getUiHelper().showProgress();
            start(TaskEnums.READ_DTC.ordinal());
        }
    }

    @Override
    public void dpfCondition(DynamicInfoEntity dynamicInfoEntity) {
        this.dynamicInfo = dynamicInfoEntity;
        DPF_STYLE = 1;

        // With the stream running it is stopped first, and afterStopDataStream then starts the
        // test with the stored dynamicInfo; otherwise the test starts at once.
        if (isRecording()) {
            stopReadDataStream();

        }else {
            getUiHelper().showProgress();
            setTest(dynamicInfoEntity);
        }
    }

    @Override
    public void startDpf(DynamicInfoEntity dynamicInfoEntity) {
        this.dynamicInfo = dynamicInfoEntity;
        DPF_STYLE = 2;

        // Start DPF needs the stream running: if it already is, the test starts now, otherwise
        // afterReadDataStream starts it once READ_DATA_STREAM succeeds.
        if(isRecording()){
            setTest(dynamicInfo);
        }else {
            readDataStream();
        }
    }

    protected void setTest(DynamicInfoEntity dynamicInfoEntity){
        // Starts the notification poll, which only runs for technician clients, then the
        // START_TEST task with the given parameters.
        startGetNotification();
        start(TaskEnums.START_TEST.ordinal(), dynamicInfoEntity);
    }

    @Override
    public void readDataStream() {
        getUiHelper().showProgress();
        start(TaskEnums.READ_DATA_STREAM.ordinal());
    }
    @Override
    public void startRecord() {
        // Disposes any previous ticker first, so only one recording loop runs.
        closeRecord();
        start(TaskEnums.RECORDING.ordinal());
    }

    @Override
    public boolean isRecording(){
        return $dataModel().isRecording();
    }

    @Override
    public void stopReadDataStream() {
        // The ticker is disposed before the stop request, so it stops asking for samples while the
        // stream shuts down.
        closeRecord();

        getUiHelper().showProgress();
        start(TaskEnums.STOP_READ_DATA_STREAM.ordinal());
    }

    @Override
    public void startGetNotification() {
        try {
            // Polling is limited to technician clients; any other client type, or an exception
            // while reading the setting, returns without starting it.
            ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
            if(clientType != ClientType.Technician){
                return;
            }

        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // An existing poll is disposed first, so repeated calls never leave two pollers running.
        if(mDisposable != null){
            mDisposable.dispose();
            mDisposable = null;
        }

        Log.i("dpf","startGetNotification");
        // 每秒查询一次通知
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // The first tick fires with zero delay, then one GET_NOTIFICATION request
                    // follows each second until disposed.
                    start(TaskEnums.GET_NOTIFICATION.ordinal());
                }, Throwable::printStackTrace);
    }

    @Override
    public void stopGetNotification() {
        // Resets DPF_STYLE even when no poll is running, so every call clears the pending action;
        // callers that still need the old style must read it beforehand.
        DPF_STYLE = -1;

        if(mDisposable != null){
            Log.i("dpf","stopGetNotification");
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void setNotificationCallback(int status, String dpfSystem) {
        start(TaskEnums.SET_NOTIFICATION_CALLBACK.ordinal(), status, dpfSystem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases both interval subscriptions, which would otherwise keep ticking and starting
        // tasks until disposed.
        stopGetNotification();
        closeRecord();
    }

    /**
     * Each constant's ordinal is the id under which onCreateTask registers a task and start
     * launches it.
     */
    public enum TaskEnums {

        READ_TEST_INFOS,

        READ_PARAM_INFO,

        READ_DATA_STREAM,

        READ_DTC,
        RECORDING,

        STOP_READ_DATA_STREAM,

        START_TEST,

        GET_NOTIFICATION,

        SET_NOTIFICATION_CALLBACK,
    }

}
