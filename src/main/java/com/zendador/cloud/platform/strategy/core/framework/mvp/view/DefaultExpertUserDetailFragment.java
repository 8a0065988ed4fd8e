/*
 * Shows the details of one expert user, loaded by the routed clientId, and wires action buttons
 * that depend on the local client type and the user's state. A technician can request a remote
 * session, with an audio/video variant when RTC is enabled. Other clients in remote mode can
 * transfer, invite or replace the host. Transfer and replace-host replies arrive asynchronously:
 * the callback stores a per-request handler, and a single registered wrapper forwards status
 * messages to it, cancels the timeout timer and dismisses progress. Shared session flags live in
 * the RemoteAgency singleton, and onDestroy unregisters the listeners and disposes the timer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.permission.rx.RxPermissions;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultExpertUserDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.RtcConfigHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkStrength;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote.IRemoteCallBehaviorHanlder;
import com.zendador.cloud.platform.strategy.core.tools.rom.FloatWindowManager;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@RequiresPresenter(DefaultExpertUserDetailPresenterImpl.class)
public class DefaultExpertUserDetailFragment
        extends BaseRefreshFragment<DefaultExpertUserDetailPresenterImpl, ExpertUserDataModel>
        implements IDefaultExpertUserDetailFunction.View {

    /**
     * Filled by Router.inject in onCreate and passed to every loadUser call, including
     * pull-to-refresh.
     */
    @RouterParam("clientId")
    protected String mClientId;
    protected ExpertUserEntity mExpertUserEntity;
    protected DefaultExpertUserDetailViewHolder mViewHolder;
    protected RxPermissions mRxPermissions;
    /**
     * Recomputed on each onDisplay. It gates the RTC permission request, the audio/video button
     * and the overlay check.
     */
    protected boolean openRtc;
    /**
     * Timeout subscription; requestStatusTimer disposes any previous one first, so at most one
     * runs.
     */
    private Disposable disposable;
    /**
     * The wrapper actually registered with AssistantControllerHandler. It is created once and
     * reused for every later request.
     */
    private OnAssistantUpdateStatusListener mUpdateStatusListener;
    /**
     * Current per-request target of the wrapper. Each setUpdateStatusListener call replaces it, so
     * only the latest transfer or replace-host handler receives messages.
     */
    private OnAssistantUpdateStatusListener mOnAssistantUpdateStatusListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so mClientId is already set when the base class's
        // onCreate runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_expert_label_user_detail);
    }

    @Override
    protected int getContentLayoutId() {
        return DefaultExpertUserDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayout(View contentLayout) {
        mViewHolder = new DefaultExpertUserDetailViewHolder(contentLayout);

        // Progress is shown as soon as the layout exists, ahead of the first load.
        getUiHelper().showProgress();
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        getRefreshLayout().setEnableRefresh(true);
        // A pull reloads the same clientId; onShowUser ends the refresh animation.
        getRefreshLayout().setOnRefreshListener(refreshLayout -> {
            loadUser();
        });
    }

    @Override
    protected void onDisplay() {
        // Reading the flag each time the page is displayed means the RTC permission request
        // repeats on every display while RTC is on.
        openRtc = RtcConfigHelper.get().isOpenRtc(getContext());

        if (openRtc) {
            checkRtcPermissions();
        }

        loadUser();
    }


    @Override
    public void onForwardCalling() {
        // The remote-call flag is set before routing to the calling screen, and then this page
        // closes.
        RemoteAgency.getInstance().setRemoteCall(true);
        RouterWrapper.startActivity(getContext(), "remote$calling");
        onBackPressed();
    }

    @Override
    public void onShowUser(ExpertUserDataModel dataModel) {
        // Forces toast-style messaging before onUpdateDataModel handles the model.
        dataModel.setMessageType(DataModel.MessageType.Toast);

        boolean isSuccessful = dataModel.isSuccessful();
        mExpertUserEntity = dataModel.getSelectedItem();
        mViewHolder.bind(mExpertUserEntity);
        getRefreshLayout().finishRefresh();
        onUpdateDataModel(dataModel);

        // Buttons are wired only for a successful load of an online user. A technician gets the
        // request buttons only when the user is idle, and the audio/video one only if openRtc is
        // set. Other clients get buttons only in remote mode: replace-host for a participant, or
        // transfer and invite for an idle user.
        if (isSuccessful && mExpertUserEntity.isOnline()) {

            if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician) {
                RemoteAgency.getInstance().setRemoteAVCall(false);

                if (mExpertUserEntity.isIdle()) {
                    mViewHolder.setRequestAction(view -> requestRemote(false));
                    if (openRtc) {
                        mViewHolder.setRequestAVAction(view -> {
                            if (hasOverlayPermission()) {
                                requestRemote(true);
                            }
                        });
                    }
                }
            } else {
                if (RemoteAgency.getInstance().isRemoteMode()) {

                    if (mExpertUserEntity.isParticipant()) {
                        mViewHolder.setReplaceHostAction(view -> {
                            replaceHost();
                        });
                    } else if (mExpertUserEntity.isIdle()) {
                        mViewHolder.setTransferAction(view -> {
                            transferRemote();
                        });

                        mViewHolder.setInviteAction(view -> {
                            inviteRemote();
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onTransferredRemote() {
        // The invite flag is set while waiting for the reply. A refusal clears it, and so does the
        // timeout in requestStatusTimer.
        RemoteAgency.getInstance().setRemoteInvite(true);
        getUiHelper().showProgress(R.string.conversation_remote_tips_transfer_in_progress);
        setUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg statusMsg) {
                ConversationCode updateStatusCode = ConversationCode.parseCode(statusMsg.getStatus());
                // Codes other than the two handled ones are ignored here, though the wrapper has
                // already cancelled the timer and dismissed progress.
                switch (updateStatusCode) {
                    case TASK_STATUS_AGREE_TRANSFER:
                        // On agreement, the status page opens with a fixed title and the code's
                        // message, and this page closes.
                        RouterWrapper.newBuilder(gainActivity())
                                .setRouterName("remote$status")
                                .setParams(RouterWrapper.ParameterBuilder
                                        .create()
                                        .addParam("title", getResources().getString(R.string.conversation_remote_tips_title_remote_assistance))
                                        .addParam("message", getResources().getString(updateStatusCode.getMessageResId()))
                                        .build())
                                .build()
                                .start();
                        onBackPressed();
                        break;
                    case TASK_STATUS_REFUSE_TRANSFER:
                        RemoteAgency.getInstance().setRemoteInvite(false);
                        getUiHelper().showTips(updateStatusCode.getMessageResId());
                        break;
                }
            }
        });
    }

    @Override
    public void onInvitedRemote(ExpertUserDataModel dataModel) {
        boolean isSuccessful = dataModel.isSuccessful();
        onUpdateDataModel(dataModel);
        if (isSuccessful) {
            onBackPressed();
        }
    }

    @Override
    public void onReplacedHost() {
        getUiHelper().showProgress(R.string.conversation_remote_tips_replace_host_in_progress);

        setUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg statusMsg) {
                ConversationCode updateStatusCode = ConversationCode.parseCode(statusMsg.getStatus());
                // The route name is looked up before the switch, even for a refusal.
                String routeName = RouterControllerBridge.RouterNameHelper.get_remote_default_page();
                switch (updateStatusCode) {
                    case TASK_STATUS_AGREE_REPLACE_HOST:
                        // Meeting mode is set before navigating to the remote page.
                        RemoteAgency.getInstance().setRemoteMeetingMode(true);

                        getUiHelper().showTips(updateStatusCode.getMessageResId());
                        RouterWrapper.newBuilder(gainActivity())
                                .setRouterName(routeName)
                                .build()
                                .start();

                        onBackPressed();
                        break;
                    case TASK_STATUS_REFUSE_REPLACE_HOST:
                        getUiHelper().showTips(updateStatusCode.getMessageResId());
                        break;
                }
            }
        });
    }

    @Override
    public void acquirePhonePermissions() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }

        mRxPermissions.shouldShowRequestPermissionRationale(
                getActivity(),
                PermissionRequestConfigs.RTC_PERMISSIONS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(shouldShowRequestPermissionRationale -> {
                    if (shouldShowRequestPermissionRationale) {
                        checkRtcPermissions();
                    } else {
                        getUiHelper().showTips(
                                0,
                                R.string.repository_detail_tips_acquire_phone_permissions,
                                R.string.repository_detail_authorization,
                                (dialog, which) -> {

                                    // Falls back to the application context when the fragment is
                                    // detached, and gives up if neither context exists.
                                    Context context = getContext();
                                    if (context == null) {
                                        context = BoxClientConfig.getInstance().getAppContext();
                                    }

                                    if (context == null) {
                                        return;
                                    }

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity
                                    // is called from a context that is not an Activity.
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                },
                                R.string.repository_detail_cancel_and_exit, null);
                    }
                }).subscribe();
    }

    protected void checkRtcPermissions() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }

        // Any denial leads to acquirePhonePermissions, which may request again or show the
        // settings dialog.
        mRxPermissions.request(PermissionRequestConfigs.RTC_PERMISSIONS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(isAcquired -> {
                    if (!isAcquired) {
                        acquirePhonePermissions();
                    }
                }).subscribe();
    }

    protected boolean hasOverlayPermission() {
        // Blocks only when RTC is on and the overlay permission is missing. The dialog sends the
        // user to the float permission screen, and false means this tap sends no audio/video
        // request.
        if (openRtc && !FloatWindowManager.checkPermission(getContext())) {
            getUiHelper().showTips(
                    0,
                    R.string.repository_detail_tips_has_overlay_permission,
                    R.string.repository_detail_to_authorize,
                    (dialog, which) -> FloatWindowManager.tryJumpFloatPermission(getContext()),
                    R.string.action_cancel, null);
            return false;
        }

        return true;
    }

    protected void loadUser() {
        getPresenter().loadUser(mClientId);
    }

    protected void requestRemote(boolean isAVCall) {
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IRemoteCallBehaviorHanlder.Request.create(mExpertUserEntity))
                .exec();
        // Network strength comes from the current delay: NONE shows a tip and sends nothing,
        // STRONG sends at once, and MEDIUM or WEAK ask for confirmation first. Any other value
        // does nothing. The audio/video flag is set only right before the presenter request, so it
        // matches the tap that sent it.
        NetworkStrength strength = NetworkStrength.parseDelay(NetworkLatencyManager.getCurrentDelay());
        if (strength == NetworkStrength.NONE) {
            getUiHelper().showTips(R.string.remote_tips_network_latency_exception, R.string.dialog_button_confirm);
        } else if (strength == NetworkStrength.STRONG) {
            getUiHelper().showToastSuccess(R.string.remote_tips_network_latency_strong);
            RemoteAgency.getInstance().setRemoteAVCall(isAVCall);
            getPresenter().requestRemote();
        } else if (strength == NetworkStrength.MEDIUM) {
            getUiHelper().showTips(R.string.remote_tips_network_latency_medium,
                    R.string.dialog_button_confirm,
                    (dialog, which) -> {
                        RemoteAgency.getInstance().setRemoteAVCall(isAVCall);
                        getPresenter().requestRemote();
                    }, R.string.dialog_button_cancel, null);
        } else if (strength == NetworkStrength.WEAK) {
            getUiHelper().showTips(R.string.remote_tips_network_latency_weak,
                    R.string.dialog_button_confirm,
                    (dialog, which) -> {
                        RemoteAgency.getInstance().setRemoteAVCall(isAVCall);
                        getPresenter().requestRemote();
                    }, R.string.dialog_button_cancel, null);
        }
    }

    protected void transferRemote() {
        getPresenter().transferRemote();
    }

    protected void inviteRemote() {
        getPresenter().inviteRemote();
    }

    protected void replaceHost() {
        getPresenter().replaceHost();
    }

    protected void setUpdateStatusListener(OnAssistantUpdateStatusListener listener) {
        // The timeout is restarted before the target is swapped, so each request gets its own full
        // window.
        requestStatusTimer();
        mOnAssistantUpdateStatusListener = listener;
        if (mUpdateStatusListener == null) {
            // Registered only on the first call; later calls just replace
            // mOnAssistantUpdateStatusListener, which the wrapper reads each time a message
            // arrives.
            AssistantControllerHandler.registerUpdateStatusListener(
                    mUpdateStatusListener = new OnAssistantUpdateStatusListener() {
                        @Override
                        public void onUpdateStatus(UpdateStatusMsg updateStatusMsg) {
                            // With no target set, messages are dropped. The target is not cleared
                            // after forwarding, so later messages also reach it.
                            if (mOnAssistantUpdateStatusListener != null) {
                                disposedStatusTimer();
                                getUiHelper().dismissProgress();
                                mOnAssistantUpdateStatusListener.onUpdateStatus(updateStatusMsg);
                            }
                        }
                    }
            );
        }
    }

    protected void requestStatusTimer() {
        disposedStatusTimer();
        // The timer length is 1000 * 60 * 3 = 180000. When it fires, it clears the invite flag,
        // dismisses progress, posts the finish event and shows an error toast.
        disposable = ObservableHelper.timer(1000 * 60 * 3)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    RemoteAgency.getInstance().setRemoteInvite(false);
                    getUiHelper().dismissProgress();
                    RemoteCallEvent.finish().post();
                    getUiHelper().showToastError(R.string.conversation_remote_tips_remote_request_failed);
                });
    }

    protected void disposedStatusTimer() {
        // Safe to call repeatedly: it disposes only a live subscription and always nulls the field
        // afterwards.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    @Override
    public void onDestroy() {
        // Both listener references are unregistered and cleared, and the timer is disposed, before
        // super.onDestroy runs.
        if (mUpdateStatusListener != null) {
            MessageHandler.unregisterListener(mUpdateStatusListener);
            mUpdateStatusListener = null;
        }

        if (mOnAssistantUpdateStatusListener != null) {
            MessageHandler.unregisterListener(mOnAssistantUpdateStatusListener);
            mOnAssistantUpdateStatusListener = null;
        }

        disposedStatusTimer();

        super.onDestroy();
    }
}
