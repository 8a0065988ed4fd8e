/*
 * Drives the EOL rewrite screen, where the user picks an EOL file, starts a rewrite, watches the
 * progress log and can export it, while DefaultEolRewritePresenterImpl does the work. The three
 * user actions onSelectEolFileAction, onRewriteAction and onExportRewriteLogs each build an
 * AspectJ join point. Each one runs its body only when the model of the controller registered as
 * "eolRewriteController" reports no rewrite in progress, and otherwise shows a tip. Progress
 * arrives on the EolRewriteEvent updateProgress channel and feeds the progress view; on a final
 * status it resets the rewrite button and pushes an alert data model. In remote mode the client
 * role decides which listeners are registered, and mCurrentEolFile is the state that links file
 * selection to the rewrite precondition.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.CheckEolRewriteStatusAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteReturnListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteStartListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEolRewriteViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewritePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.HiddenAnimatorFactory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Binds this view to DefaultEolRewritePresenterImpl, the presenter type that every getPresenter()
 * call here works with.
 */
@RequiresPresenter(DefaultEolRewritePresenterImpl.class)
public class DefaultEolRewriteFragment extends BaseRemoteFragment<DefaultEolRewritePresenterImpl, EolRewriteDataModel>
        implements IDefaultEolRewriteFunction.View {

    /**
     * Router name used only on the expert client to open the EOL file picker screen, whose result
     * returns to onActivityResult.
     */
    private static final String ROUTER_EOL_FILE_PICKER = "detection$rewrite$eol_file_picker";
    /**
     * Request code that marks the routed picker's result in onActivityResult; every result is also
     * passed on to FilePickerHelper.onActivityResult afterwards, unless the early return fires.
     */
    private static final int REQUEST_CODE_EOL_FILE_PICKER = 4132;

    // <editor-fold desc="切面配置">
    // 织入切面所用的连接点
    private static JoinPoint.StaticPart selectEolFileStaticPart;
    /**
     * Static join point descriptors, one per guarded action, built once in the static initializer
     * and reused on every call.
     */
    private static JoinPoint.StaticPart rewriteStaticPart;
    private static JoinPoint.StaticPart exportRewriteLogsStaticPart;

    static {
        // Runs once at class load, so the static parts exist before any action method builds a
        // join point from them.
        initStaticParts();
    }

    /**
     * Describes each guarded method to the AspectJ Factory as a method-execution of a no-argument
     * void method of this class, with modifier string "4", the value of a protected method.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("DefaultEolRewriteFragment.java", DefaultEolRewriteFragment.class);
        selectEolFileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onSelectEolFileAction",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteFragment", "", "", "",
                "void"), 276);
        rewriteStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onRewriteAction",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteFragment", "", "", "",
                "void"), 289);
        exportRewriteLogsStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onExportRewriteLogs",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteFragment", "", "", "",
                "void"), 317);
    }

    /**
     * Entry point for the select-file button: the call is wrapped in a join point and passed to
     * selectEolFileAdvice, so the rewriting check runs before the body.
     */
    protected void onSelectEolFileAction() {
        JoinPoint joinPoint = Factory.makeJP(selectEolFileStaticPart, this, this);
        // The same join point is passed as both the plain and the proceeding join point; the
        // advice hands it to the body, which does not read it.
        selectEolFileAdvice(this, joinPoint, CheckEolRewriteStatusAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Entry point for the start button, wrapped the same way and guarded by rewriteAdvice.
     */
    protected void onRewriteAction() {
        JoinPoint joinPoint = Factory.makeJP(rewriteStaticPart, this, this);
        rewriteAdvice(this, joinPoint, CheckEolRewriteStatusAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Entry point for the export menu item, wrapped the same way and guarded by
     * exportRewriteLogsAdvice.
     */
    protected void onExportRewriteLogs() {
        JoinPoint joinPoint = Factory.makeJP(exportRewriteLogsStaticPart, this, this);
        exportRewriteLogsAdvice(this, joinPoint, CheckEolRewriteStatusAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    // </editor-fold>

    protected HiddenAnimatorFactory mHiddenAnimatorFactory;
    /**
     * The expand/collapse action added in initTitleBar; onDisplay passes it to
     * HiddenAnimatorFactory as the toggle view.
     */
    protected View mActionView;
    protected DefaultEolRewriteViewHolder mViewHolder;
    /**
     * Shows the chosen file and holds the rewrite button; it stays null until onInflateContent
     * runs, yet the remote listeners and rewriteBody dereference it.
     */
    private IDefaultEolRewriteFunction.View.ContentView mContentView;
    /**
     * Holds the rewrite log; it stays null until onInflateProgress runs, and both onUpdateProgress
     * and the export read it.
     */
    private IDefaultEolRewriteFunction.View.ProgressView mProgressView;

    /**
     * The last file passed to onShowEolFile; rewriteBody refuses to start unless it is non-null
     * and has both a display name and a system file name.
     */
    protected EolFileEntity mCurrentEolFile;

    // <editor-fold desc="生命周期">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as owner; a rewrite-return event asks the presenter to
        // return and ignores the filter argument.
        EolRewriteEvent.rewriteReturn().register(this, filter -> {
            getPresenter().rewriteReturn();
        });

        // All progress, including remote recordings that the expert listeners re-post, reaches
        // onUpdateProgress through this subscription.
        EolRewriteEvent.updateProgress().register(this, this::onUpdateProgress);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.detection_eol_rewrite_title);
        // The null check covers a tap that comes before onDisplay has created the animator
        // factory.
        mActionView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_expand_less) {
            @Override
            public void performAction(View view) {
                if (mHiddenAnimatorFactory != null) {
                    mHiddenAnimatorFactory.toggle();
                }
            }
        });

        // Export is a more-menu entry keyed by OperationType.EXPORT's ordinal, and its action goes
        // through onExportRewriteLogs, so it is blocked during a rewrite.
        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem<OperationType> exportAction = new PopMenuItem<>();
        exportAction.setItemId(OperationType.EXPORT.ordinal());
        exportAction.setContent(getString(R.string.detection_eol_rewrite_menu_action_export_rewrite_log));
        exportAction.setAction(obj -> onExportRewriteLogs());
        getTitleBarDelegate().getMenuWrapper().addMenuItem(exportAction);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEolRewriteViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mViewHolder = new DefaultEolRewriteViewHolder(contentView);
    }

    @Override
    protected void onDisplay() {
        // Needs mViewHolder from onContentLayoutCreated and mActionView from initTitleBar; the
        // factory animates the content frame.
        mHiddenAnimatorFactory = HiddenAnimatorFactory.newInstance(getContext(), mViewHolder.customContentFrameLayout, mActionView);
        // Both child views are inflated before super.onDisplay(), so anything reached from there
        // already finds mContentView and mProgressView set.
        onInflateContent(mViewHolder.customContentFrameLayout);
        onInflateProgress(mViewHolder.customProgressFrameLayout);
        super.onDisplay();
    }

    /**
     * Overridable hook that wires the file and rewrite buttons to the guarded action methods,
     * never to the bodies directly.
     */
    protected void onInflateContent(FrameLayout parentView) {
        mContentView = DefaultEolRewriteViewHolder.DefaultContentViewHolder.inflateView(parentView);
        mContentView.setSelectEolFileAction(view -> {
            onSelectEolFileAction();
        });
        mContentView.setRewriteHandleListener(view -> {
            onRewriteAction();
        });
    }

    protected void onInflateProgress(FrameLayout parentView) {
        mProgressView = DefaultEolRewriteViewHolder.DefaultProgressViewHolder.inflateView(parentView);
    }
    // </editor-fold>

    // <editor-fold desc="远程模式">
    // <editor-fold desc="技工端">
    @Override
    public void onDisplayTechnicianLocal() {
        // do nothing
    }

    /**
     * Technician in remote mode: a rewrite is started by an incoming message, not by the local
     * button, which is hidden at the end. Each listener is added to both the remote-mode bridge
     * and EolRewriteControllerHandler, so a start or return from either channel reaches the same
     * handler.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnEolRewriteStartListener startListener = new OnEolRewriteStartListener() {
            @Override
            protected void onStartRewrite(EolRewriteDataModel dataModel) {
                // Rebuilds the file entity from the message, using the file URL as the system file
                // name that the content view and rewriteBody's check read.
                EolFileEntity eolFileEntity = new EolFileEntity();
                eolFileEntity.setFileName(dataModel.getFileName());
                eolFileEntity.setSysFileName(dataModel.getFileUrl());

                onShowEolFile(eolFileEntity);
                // Old logs are cleared before the presenter starts the rewrite with the received
                // model, so a later export holds only this run.
                mProgressView.onClearRewriteLogs();
                getPresenter().rewrite(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(startListener);
        EolRewriteControllerHandler.registerRewriteListener(startListener);

        // A remote return leads to the same presenter call as the local rewriteReturn event.
        OnEolRewriteReturnListener returnListener = new OnEolRewriteReturnListener() {
            @Override
            protected void onRewriteReturn() {
                getPresenter().rewriteReturn();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(returnListener);
        EolRewriteControllerHandler.registerRewriteReturnListener(returnListener);

        // 技工端隐藏开始刷写按钮
        mContentView.setRewriteButtonVisibility(false);
    }
    // </editor-fold>

    // <editor-fold desc="专家端">
    @Override
    public void onDisplayExpertPlayback() {
        // do nothing
    }

    @Override
    public void onDisplayExpertMeeting() {
        // In an expert meeting the content area is hidden, so there is no select or start button;
        // the file is only mirrored.
        mViewHolder.customContentFrameLayout.setVisibility(View.GONE);
        OnEolRewriteStartListener startListener = new OnEolRewriteStartListener() {
            @Override
            protected void onStartRewrite(EolRewriteDataModel dataModel) {
                EolFileEntity eolFileEntity = new EolFileEntity();
                eolFileEntity.setFileName(dataModel.getFileName());
                eolFileEntity.setSysFileName(dataModel.getFileUrl());

                // Only mirrors the file the technician chose; nothing is rewritten on this side.
                onShowEolFile(eolFileEntity);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(startListener);
        EolRewriteControllerHandler.registerRewriteListener(startListener);

        OnEolRewriteRecordingListener recordingListener = new OnEolRewriteRecordingListener() {
            @Override
            protected void onRecording(UpdateProgressInfoEntity progressInfoEntity) {
                // Re-posts remote recordings as local progress events, so they flow through
                // onUpdateProgress like local progress.
                EolRewriteEvent.updateProgress().post(progressInfoEntity);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        EolRewriteControllerHandler.registerRecordingListener(recordingListener);
    }

    /**
     * Expert remote mode only follows progress: no start or return listener is registered and the
     * content area stays visible.
     */
    @Override
    public void onDisplayExpertRemote() {
        OnEolRewriteRecordingListener recordingListener = new OnEolRewriteRecordingListener() {
            @Override
            protected void onRecording(UpdateProgressInfoEntity progressInfoEntity) {
                EolRewriteEvent.updateProgress().post(progressInfoEntity);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        EolRewriteControllerHandler.registerRecordingListener(recordingListener);
    }
    // </editor-fold>
    // </editor-fold>

    /**
     * 显示刷写文件
     */
    @Override
    public void onShowEolFile(EolFileEntity eolFile) {
        // Stored first, so a later rewriteBody check sees the same file the content view shows.
        mCurrentEolFile = eolFile;
        mContentView.onShowEolFile(eolFile);
    }


    /**
     * 更新刷写进度
     */
    @Override
    public void onUpdateProgress(UpdateProgressInfoEntity progressInfoEntity) {
        // Every update goes to the progress view first, whatever its status, so the log also keeps
        // the intermediate steps.
        mProgressView.onUpdateProgress(progressInfoEntity);
        RewriteStatus rewriteStatus = progressInfoEntity.getRewriteStatus();
        String message = progressInfoEntity.message;

        // ERROR and FAILURE both report failure and SUCCESS reports success; any other status
        // leaves the button alone. For example, a FAILURE update with message "m" calls
        // onShowRewriteResult(false, "m").
        switch (rewriteStatus) {
            case ERROR:
                onShowRewriteResult(false, message);
                break;
            case FAILURE:
                onShowRewriteResult(false, message);
                break;
            case SUCCESS:
                onShowRewriteResult(true, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowRewriteResult(boolean success, String message) {
        // 刷写结束将按钮状态恢复。
        mContentView.onResetRewriteButton();

        // The result is sent as a fresh data model of Alert type that carries only the success
        // flag and the message.
        EolRewriteDataModel dataModel = new EolRewriteDataModel();
        dataModel.setSuccessful(success);
        dataModel.setMessage(message);
        dataModel.setMessageType(DataModel.MessageType.Alert);
        onUpdateDataModel(dataModel);
    }

    @Override
    public void onRewriteReturn() {
        // Dismisses any progress indicator still showing, then posts the finish event.
        getUiHelper().dismissProgress();
        EolRewriteEvent.finish().post();
    }


    // <editor-fold desc="内部事件操作">
    // <editor-fold desc="切面操作: 选择刷写文件,开始刷写,导出刷写日志">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The routed picker returns the entity as a Serializable extra keyed by EolFileEntity's
        // simple class name. A missing entry returns at once, which also skips the
        // FilePickerHelper step below.
        if (requestCode == REQUEST_CODE_EOL_FILE_PICKER) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                Serializable obj = bundle
                        .getSerializable(EolFileEntity.class.getSimpleName());
                if (obj == null) {
                    return;
                }
                EolFileEntity eolFile = (EolFileEntity) obj;
                // Shows a progress indicator while the presenter handles the chosen file.
                getUiHelper().showProgress();
                getPresenter().selectEolFile(eolFile);
            }
        }

        // Every result also goes to FilePickerHelper. Only the first path is used and an empty
        // list does nothing; for "/sdcard/a/b.eol" the system name is the full path and the file
        // name is "b.eol".
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, (paths) -> {
            if (!Check.isEmpty(paths)) {
                String path = paths.get(0);

                File file = new File(path);
                EolFileEntity eolFile = new EolFileEntity();
                eolFile.setSysFileName(path);
                eolFile.setFileName(file.getName());

                getUiHelper().showProgress();
                getPresenter().selectEolFile(eolFile);
            }
        });
    }

    // <editor-fold desc="选择eol升级文件">
    private static final void selectEolFileBody(DefaultEolRewriteFragment $this, JoinPoint joinPoint) {
        // Expert clients pick from a routed screen that returns an EolFileEntity; other clients
        // pick a local file through FilePickerHelper.
        if ($this.getRemoteModeBridge().obtainClientType() == ClientType.Expert) {
            RouterWrapper.newBuilder($this)
                    .setRouterName(ROUTER_EOL_FILE_PICKER)
                    .setRequestCode(REQUEST_CODE_EOL_FILE_PICKER)
                    .build()
                    .start();
        } else {
            FilePickerHelper.openEolFilePicker($this);
        }
    }

    /**
     * Looks up the shared controller and runs the body only when its model reports no rewrite.
     * Otherwise it shows the cannot-return tip through a new UiHelper on the topmost activity,
     * because this static method has no fragment UI helper of its own.
     */
    private static final void selectEolFileAdvice(DefaultEolRewriteFragment $this, JoinPoint joinPoint, CheckEolRewriteStatusAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        RmiEolRewriteController eolRewriteController = (RmiEolRewriteController) ControllerSupportWrapper.getController("eolRewriteController");
        if (!eolRewriteController.$model().isRewriting()) {
            selectEolFileBody($this, proceedingJoinPoint);
        } else {
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity)
                    .showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        }
    }
    // </editor-fold>

    // <editor-fold desc="开始刷写">
    private static final void rewriteBody(DefaultEolRewriteFragment $this, JoinPoint joinPoint) {
        // Checks run in order: null entity, then empty display name, then empty system name, and
        // TextUtils.isEmpty treats both null and "" as empty. Any failure resets the button and
        // shows the no-file tip on the UI thread.
        if ($this.mCurrentEolFile == null || TextUtils.isEmpty($this.mCurrentEolFile.getFileName()) || TextUtils.isEmpty($this.mCurrentEolFile.getSysFileName())) {
            $this.getUiHelper().runOnUiThread(() -> {
                $this.mContentView.onResetRewriteButton();
                $this.getUiHelper().showTips(R.string.detection_eol_rewrite_tips_message_no_eol_file);
            });
            return;
        }

        try {
            // Logs are cleared before the limit check, so even a refused attempt wipes the
            // previous log.
            $this.mProgressView.onClearRewriteLogs();

            // false from checkLimit lets the rewrite go ahead after the user confirms the
            // intercept-call dialog; true means the time limit is reached, so the button is reset
            // and the limit tip shown.
            if(!$this.getPresenter().checkLimit()){
                $this.showInterceptCallDialog();
            } else {
                $this.getUiHelper().runOnUiThread(() -> {
                    $this.mContentView.onResetRewriteButton();
                    $this.getUiHelper().showTips(R.string.rewrite_time_is_limit);
                });
            }
        } catch (Exception e) {
            // An exception from the clearing, the limit check or the dialog only resets the
            // button; no rewrite is started.
            e.printStackTrace();
            // 刷写异常将按钮状态恢复。
            $this.getUiHelper().runOnUiThread(() -> {
                $this.mContentView.onResetRewriteButton();
            });
        }
    }

    /**
     * Same guard as selectEolFileAdvice: the start button is refused while the controller model
     * reports a running rewrite.
     */
    private static final void rewriteAdvice(DefaultEolRewriteFragment $this, JoinPoint joinPoint, CheckEolRewriteStatusAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        RmiEolRewriteController eolRewriteController = (RmiEolRewriteController) ControllerSupportWrapper.getController("eolRewriteController");
        if (!eolRewriteController.$model().isRewriting()) {
            rewriteBody($this, proceedingJoinPoint);
        } else {
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity)
                    .showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        }
    }
    // </editor-fold>

    // <editor-fold desc="导出刷写日志">
    private static final void exportRewriteLogsBody(DefaultEolRewriteFragment $this, JoinPoint joinPoint) {
        // Shows a progress indicator, then hands the logs held by the progress view to the
        // presenter for export.
        $this.getUiHelper().showProgress();
        List<UpdateProgressInfoEntity> logList = $this.mProgressView.getRewriteLogs();
        $this.getPresenter().exportRewriteLog(logList);
    }

    /**
     * Same guard again, so export is refused while a rewrite is running.
     */
    private static final void exportRewriteLogsAdvice(DefaultEolRewriteFragment $this, JoinPoint joinPoint, CheckEolRewriteStatusAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        RmiEolRewriteController eolRewriteController = (RmiEolRewriteController) ControllerSupportWrapper.getController("eolRewriteController");
        if (!eolRewriteController.$model().isRewriting()) {
            exportRewriteLogsBody($this, proceedingJoinPoint);
        } else {
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity)
                    .showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        }
    }
    // </editor-fold>
    // </editor-fold>

    // </editor-fold>

    protected void showInterceptCallDialog() {
        // The presenter's no-argument rewrite() runs only from the dialog's confirm button; the
        // rewrite does not start until the user confirms.
        getUiHelper().showTips(R.string.detection_eol_rewrite_tips_title_attention, R.string.detection_eol_rewrite_tips_message_intercept_call, R.string.dialog_button_confirm, (dialog, which) -> {
            getPresenter().rewrite();
        });
    }

}
