/*
 * Drives the DPF screen: button taps go to DefaultDpfPresenterImpl, and the presenter calls back
 * through the IDefaultDpfFunction.View methods to switch which buttons and panels are visible. The
 * visible flow runs from reading DTCs, through the condition check, to starting regeneration and
 * then to the finished state. Two steps advance by themselves on 5-second timers that post
 * DpfEvent events, and onDisplay maps those events back to fragment methods. State is shared
 * through the presenter's DpfDataModel, the composite of pending delayed posts, and
 * mTimerDisposable for the elapsed-time ticker; onDestroy releases the last two.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.DialogInterface;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DpfEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDpfViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDpfPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FormatHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(DefaultDpfPresenterImpl.class)
public class DefaultDpfFragment
        extends BaseRemoteFragment<DefaultDpfPresenterImpl, DpfDataModel>
        implements IDefaultDpfFunction.View {


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getString(R.string.title_dpf_fragment));
    }

    /**
     * Reports false when no presenter is attached, so a missing presenter counts as not recording.
     */
    public boolean isRecording() {
        DefaultDpfPresenterImpl presenter = getPresenter();
        if (presenter != null) {
            return presenter.isRecording();
        }
        return false;
    }

    /**
     * Returns the inverse of isRecording; when recording, it also shows a tips dialog whose
     * confirm button calls stopRead. Callers such as settingParams only go on when this returns
     * true, so the user has to stop reading and then tap again.
     */
    public boolean isNotRecorded() {
        boolean isRecording = isRecording();
        if (isRecording) {
            getUiHelper().showTips("请先停止读取数据流", "确定", (DialogInterface.OnClickListener) (dialog, which) -> stopRead(), "取消", null);
        }
        return !isRecording;
    }

    /**
     * Returns null without a presenter; onDisplay, updateDpfCondition, updateDpf and the two
     * entity builders all check for that null.
     */
    public DpfDataModel getDataModel() {
        DefaultDpfPresenterImpl presenter = getPresenter();
        if (presenter != null) {
            return presenter.$dataModel();
        }
        return null;
    }

    /**
     * Stops presenter notifications before the data stream itself; does nothing if no presenter is
     * attached.
     */
    public void stopRead() {
        DefaultDpfPresenterImpl presenter = getPresenter();
        if (presenter != null) {
            presenter.stopGetNotification();
            presenter.stopReadDataStream();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any pending 5-second delayed posts so they cannot fire DpfEvent events after
        // the fragment is gone; stopTimer likewise ends the ticker that writes into
        // tvDpfProcessTime.
        composite.clear();
        stopTimer();
    }

    /**
     * 界面显示
     */
    protected int visible = View.VISIBLE;
    /**
     * Kept as protected, non-final fields, so a subclass can reassign visible or gone to change
     * what the update methods show; a few lines use View.VISIBLE or View.GONE directly and ignore
     * them.
     */
    protected int gone = View.GONE;
    /**
     * Wires every button and subscribes to three events on each display. dpfConditionDelay is
     * posted by the timer in updateViewWithDtc, and dpfRestart by the one in finishDpf. The stop
     * button passes 255 and an empty string straight to setNotificationCallback.
     */
    @Override
    protected void onDisplay() {
        super.onDisplay();
        DpfDataModel dataModel = getDataModel();
        if (dataModel == null || dataModel.dpfDynamicInfoEntity == null) {
            // Requests the test info only when no entity is cached, so a later display reuses the
            // entity that dpfConditionEvent and startDpfEvent send.
            getPresenter().readDpfTestInfo();
        }
        // 刷新按钮状态
        setReadBtn();
        //参数设置
        mViewHolder.btnParameterSetting.setOnClickListener(v -> settingParams());
        //DPF条件
        mViewHolder.btnDpfCondition.setOnClickListener(v -> dpfConditionEvent());
        // 读故障码
        mViewHolder.btnReadDtc.setOnClickListener(v -> {
            // 隐藏参数设置
            readDtc();
        });
        // 开始DPF再生
        mViewHolder.btnStartDpf.setOnClickListener(v -> startDpfEvent());
        // 停止DPF再生
        mViewHolder.btnStopDpf.setOnClickListener(v -> getPresenter().setNotificationCallback(255, ""));
        // 取消DPF再生
        mViewHolder.btnDpfCancel.setOnClickListener(v -> onBackPressed());
        // 重启再生
        mViewHolder.btnRestart.setOnClickListener(v -> dpfRestartEvent());
        // 重启再生
        DpfEvent.dpfRestart().register(this, v -> dpfRestart());
        // 更新动态数据流
        CurveChartTestEvent.recording().register(this, this::updateDataStream);
        // DPF条件延迟
        DpfEvent.dpfConditionDelay().register(this, v -> dpfConditionEvent());
    }

    /**
     * Opens the parameter route only if no stream is being recorded.
     */
    protected void settingParams() {
        if (isNotRecorded()) {
            RouterWrapper.newBuilder(this)
                    .setRouterName("detection$diagnosis$dpf_parameter")
                    .build()
                    .start();
        }
    }

    protected void readDtc() {
        // Hides parameter setting while DTCs are read; dpfRestartEvent shows it again.
        mViewHolder.btnParameterSetting.setVisibility(View.GONE);
        getPresenter().readDtc();
    }

    /**
     * our view holder
     */
    protected DefaultDpfViewHolder mViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDpfViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // Every view method dereferences mViewHolder, so none may run before the content layout
        // has been created.
        mViewHolder = new DefaultDpfViewHolder(contentView);
    }

    /**
     * Built lazily by setReadBtn and setStopBtn, so toggling between them reuses the same two
     * listener instances.
     */
    protected View.OnClickListener readDataStream;
    protected View.OnClickListener stopDataStream;
    /**
     * Holds the one-shot delayed subscriptions; cleared in onDestroy.
     */
    public CompositeDisposable composite = new CompositeDisposable();

    @Override
    public void showDataStream(List<ParameterItemModel> list) {
        // Replaces the adapter's rows, whereas updateDataStream pushes new values from the
        // recording event into the existing rows.
        mViewHolder.streamAdapter.setData(list);
    }

    public void updateDataStream(ParameterMonitorDataModel dataModel) {
        mViewHolder.streamAdapter.updateDataStream(dataModel);
    }

    /**
     * Swaps the DTC panel in for the read buttons. With an empty list, it hides the DTC list and
     * posts dpfConditionDelay 5000 ms later, which onDisplay maps to dpfConditionEvent, so the
     * condition check starts without a tap. With DTCs present, it waits for the user to choose
     * continue or cancel.
     */
    @Override
    public void updateViewWithDtc(List<String> list) {
        mViewHolder.dtcAdapter.setData(list);
        mViewHolder.llDtc.setVisibility(visible);
        mViewHolder.btnReadDtc.setVisibility(gone);
        mViewHolder.btnReadDataStream.setVisibility(gone);
        if (Check.isEmpty(list)) {
            mViewHolder.rvDtc.setVisibility(gone);
            mViewHolder.tvDtcTips.setText(R.string.tips_dpf_has_no_dtc_and_count_down);
            // 延迟5秒后进入下一步
            composite.add(ObservableHelper.timer(5000).subscribe(aLong
                    -> DpfEvent.dpfConditionDelay().post()));
        } else {
            mViewHolder.tvDtcTips.setText(R.string.tips_dpf_has_dtc);
            mViewHolder.btnDpfCondition.setText(R.string.label_dpf_continue_condition);
            mViewHolder.btnDpfCancel.setVisibility(View.VISIBLE);
            mViewHolder.btnDpfCondition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the data model reports the condition as OK, it shows only the start button and returns
     * early. Otherwise, or when there is no data model, it falls through and offers a retry of the
     * condition check plus cancel.
     */
    @Override
    public void updateDpfCondition(List<DpfConditionEntity> list) {
        mViewHolder.llDpfCondition.setVisibility(visible);
        mViewHolder.conditionAdapter.setData(list);
        // 更新相关状态
        DpfDataModel dataModel = getDataModel();
        if (dataModel != null) {
            mViewHolder.tvDpfConditionTips.setText(dataModel.dpfCondition);
            if (Check.isEmpty(dataModel.dtcItems)) {
                mViewHolder.tvDtcTips.setText(R.string.tips_dpf_has_no_dtc);
            }
            if (dataModel.isDpfConditionOK) {
                mViewHolder.btnDpfCondition.setVisibility(gone);
                mViewHolder.btnStartDpf.setVisibility(visible);
                mViewHolder.btnDpfCancel.setVisibility(gone);
                return;
            }
        }
        mViewHolder.btnDpfCancel.setVisibility(View.VISIBLE);
        mViewHolder.btnDpfCondition.setVisibility(View.VISIBLE);
        mViewHolder.btnDpfCondition.setText(R.string.label_dpf_re_condition);
    }

    /**
     * Switches to the in-progress layout: hides the DTC and condition panels, shows the stop
     * button, the timer and the process panel, and shows the data model's dpfMsg when one exists.
     */
    @Override
    public void updateDpf() {
        mViewHolder.llDtc.setVisibility(gone);
        mViewHolder.btnStartDpf.setVisibility(gone);
        mViewHolder.btnDpfCancel.setVisibility(gone);
        mViewHolder.btnStopDpf.setVisibility(visible);
        mViewHolder.llDpfCondition.setVisibility(gone);
        mViewHolder.btnDpfCondition.setVisibility(gone);
        mViewHolder.llDpfProcess.setVisibility(visible);
        mViewHolder.tvDpfProcessTime.setVisibility(visible);
        mViewHolder.tvDpfProcessNotification.setVisibility(visible);
        DpfDataModel dataModel = getDataModel();
        if (dataModel != null) {
            mViewHolder.tvDpfProcessNotification.setText(dataModel.dpfMsg);
        }
    }

    /**
     * Stops the ticker and the stream, shows the success or failure tip, then after 5000 ms posts
     * dpfRestart. dpfRestart resets the buttons, so the screen returns to its start state unless
     * it is destroyed first.
     */
    @Override
    public void finishDpf(boolean isOK) {
        stopTimer();
        stopRead();
        mViewHolder.btnStopDpf.setVisibility(gone);
        mViewHolder.btnRestart.setVisibility(visible);
        mViewHolder.btnDpfCancel.setVisibility(visible);
        mViewHolder.tvDpfProcessTime.setVisibility(gone);
        mViewHolder.tvDpfProcessNotification.setVisibility(gone);
        mViewHolder.tvDpfProcessTips.setText(isOK ? R.string.tips_dpf_finish_successfully : R.string.tips_dpf_finish_unsuccessfully);
        composite.add(ObservableHelper.timer(5000).subscribe(aLong
                -> DpfEvent.dpfRestart().post()));
    }

    /**
     * btnReadDataStream serves as both read and stop; whichever of setReadBtn or setStopBtn ran
     * last decides its label and what a tap does.
     */
    @Override
    public void setReadBtn() {
        mViewHolder.btnReadDataStream.setText(R.string.label_dpf_read_data_stream);
        if (readDataStream == null) {
            readDataStream = v -> getPresenter().readDataStream();
        }
        mViewHolder.btnReadDataStream.setOnClickListener(readDataStream);
    }

    @Override
    public void setStopBtn() {
        mViewHolder.btnReadDataStream.setText(getString(R.string.label_dpf_stop_read_data_stream));
        if (stopDataStream == null) {
            stopDataStream = view -> stopRead();
        }
        mViewHolder.btnReadDataStream.setOnClickListener(stopDataStream);
    }

    /**
     * At most one ticker exists at a time, because startTimer disposes the previous one first.
     */
    public Disposable mTimerDisposable;
    @Override
    public void startTimer() {
        stopTimer();
        // The interval emits 0 immediately and then 1, 2 and so on each second, so the label shows
        // elapsed seconds; after 65 ticks FormatHelper.time receives 65.
        mTimerDisposable = ObservableHelper.interval(0, 1, TimeUnit.SECONDS).subscribe(aLong
                -> mViewHolder.tvDpfProcessTime.setText(String.format("计时：%s", FormatHelper.time(aLong))));
    }

    @Override
    public void stopTimer() {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
            mTimerDisposable = null;
        }
    }

    /**
     * The event-driven restart also resets the read button, while the restart button only calls
     * dpfRestartEvent.
     */
    public void dpfRestart() {
        dpfRestartEvent();
        // 刷新按钮状态
        setReadBtn();
    }

    public void dpfRestartEvent() {
        mViewHolder.btnRestart.setVisibility(gone);
        mViewHolder.btnDpfCancel.setVisibility(gone);
        mViewHolder.llDpfProcess.setVisibility(gone);
        mViewHolder.btnReadDtc.setVisibility(visible);
        mViewHolder.btnReadDataStream.setVisibility(visible);
        mViewHolder.btnParameterSetting.setVisibility(visible);
    }

    /**
     * Requests a condition check with a single parameter whose value is "1".
     */
    public void dpfConditionEvent() {
        // 重新发起条件检测
        DynamicParameterInfoEntity parameterInfo = new DynamicParameterInfoEntity();
        List<DynamicParameterInfoEntity> list = new ArrayList<>();
        parameterInfo.value = "1";
        list.add(parameterInfo);
        DpfDataModel dataModel = getDataModel();
        // When loaded, the data model's own entity is reused and its dynamicParameterInfos
        // replaced in place, so a later startDpfEvent overwrites this list on the same object.
        DynamicInfoEntity entity = dataModel == null || dataModel.dpfDynamicInfoEntity == null ? new DynamicInfoEntity() : dataModel.dpfDynamicInfoEntity;
        entity.dynamicParameterInfos = list;
        getPresenter().dpfCondition(entity);
    }

    /**
     * Sends the same kind of entity with the value "2", shows the start tip, and starts the ticker
     * right after the request.
     */
    public void startDpfEvent() {
        DynamicParameterInfoEntity parameterInfo = new DynamicParameterInfoEntity();
        List<DynamicParameterInfoEntity> list = new ArrayList<>();
        parameterInfo.value = "2";
        list.add(parameterInfo);
        DpfDataModel dataModel = getDataModel();
        mViewHolder.tvDpfProcessTips.setText(R.string.tips_dpf_start);
        DynamicInfoEntity entity = dataModel == null || dataModel.dpfDynamicInfoEntity == null ? new DynamicInfoEntity() : dataModel.dpfDynamicInfoEntity;
        entity.dynamicParameterInfos = list;
        getPresenter().startDpf(entity);
        startTimer();
    }

    /**
     * The four display-mode hooks are left empty here.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

}
