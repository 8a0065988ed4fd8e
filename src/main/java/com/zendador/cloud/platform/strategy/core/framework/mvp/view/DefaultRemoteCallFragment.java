/*
 * Shows the remote-call screen and drives it through a presenter, for both the technician and the
 * expert side. onDisplay registers two bus handlers and then asks the presenter to display.
 * onDisplayModel picks one of seven screen states from the model's call flag, the configured
 * client type and the shared RemoteAgency flags, and each state wires its buttons to presenter
 * actions. Presenter results come back through the View callbacks, which show a toast and leave
 * the screen through onFinishCall or finishRemote; both post an event and unregister the fragment
 * from the bus. When RTC is enabled, checkRtcPermissions and acquirePhonePermissions may call each
 * other until the permissions are granted or the user leaves for the settings screen.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.permission.rx.RxPermissions;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteControlEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultRemoteCallViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultRemoteCallViewHolder.DefaultExpertRemoteCallingViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultRemoteCallViewHolder.DefaultExpertRemoteHandlingViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultRemoteCallPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.RtcConfigHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.NotificManagerUtil;
import com.zendador.cloud.platform.strategy.core.tools.rom.FloatWindowManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@RequiresPresenter(DefaultRemoteCallPresenterImpl.class)
public class DefaultRemoteCallFragment extends DefaultTitleBarFragment<DefaultRemoteCallPresenterImpl, RemoteDataModel>
        implements IDefaultRemoteCallFunction.View{
    /**
     * Created in onContentLayoutCreated, so every onDisplay* method depends on the content layout
     * existing first.
     */
    protected DefaultRemoteCallViewHolder mViewHolder;
    /**
     * Read from RtcConfigHelper only when the model is a call; in the handling and meeting states
     * it keeps its previous value, false by default, so hasOverlayPermission then returns true.
     */
    protected boolean openRtc = false;

    @Override
    protected void onViewCreated(@NonNull View containerView) {
        // The background goes on the root view before the base class runs its own onViewCreated.
        mView.setBackgroundResource(R.drawable.background_remote_calling);
        super.onViewCreated(containerView);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setImmersive(true);
        // The transparent colour below is set after the base title-bar setup, so it is the last
        // background applied.
        super.initTitleBar(titleBar);
        // 设置标题栏为全透明
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected boolean isUnregisterBus() {
        // Answers false to the base class; the fragment instead unregisters itself from the bus in
        // onFinishCall and finishRemote.
        return false;
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultRemoteCallViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(@NonNull View contentView) {
        mViewHolder = new DefaultRemoteCallViewHolder(contentView);
    }

    @Override
    protected void onDisplay() {
        NotificManagerUtil.getInstance().dismissNotic();
        // A return request is refused with an error toast while RemoteAgency still reports an
        // active call; otherwise the screen closes through onFinishCall.
        RemoteCallEvent.prepareReturn().register(this, param -> {
            if(RemoteAgency.getInstance().isRemoteCall()){
                getUiHelper().showToastError(getString(R.string.remote_tips_call_please_cancel_remote));
            }else{
                onFinishCall();
            }
        });

        RemoteControlEvent.request().register(this, param -> {
            // Only this handler null-checks the presenter; the other presenter calls in this class
            // assume one exists.
            DefaultRemoteCallPresenterImpl presenter = getPresenter();
            if(presenter != null){
                presenter.cancelTask();
            }
        });

        // Called after both handlers are registered.
        getPresenter().display();
    }

    @Override
    public void onDestroy() {
        // Clears the call flag in the shared RemoteAgency singleton before the base teardown, so
        // code reading it later does not see a call still in progress.
        RemoteAgency.getInstance().setRemoteCall(false);
        super.onDestroy();
    }

    @Override
    public void onDisplayModel(RemoteDataModel model) {
        // The branches are checked in order. For an Expert whose model is a call, with transfer
        // false and replace-host true, onDisplayExpertReplaceHost runs and the invite flag is
        // never read. A client type that is neither Technician nor Expert gets no state at all.
        ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
        if (model.isRemoteCall()) {
            // RTC permissions are only requested for the calling states.
            openRtc = RtcConfigHelper.get().isOpenRtc(getContext());
            if(openRtc){
                checkRtcPermissions();
            }

            if(clientType == ClientType.Technician){
                // 技师端呼叫状态
                onDisplayTechnicianCalling();
            }else if(clientType == ClientType.Expert){
                if (RemoteAgency.getInstance().isRemoteTransfer()) {
                    // 专家端转接状态
                    onDisplayExpertTransfer();
                } else if (RemoteAgency.getInstance().isRemoteReplaceHost()) {
                    // 专家端替换专家主机状态
                    onDisplayExpertReplaceHost();
                } else if (RemoteAgency.getInstance().isRemoteInvite()) {
                    // 专家端邀请状态
                    onDisplayExpertInvite();
                } else {
                    // 专家端呼叫状态
                    onDisplayExpertCalling();
                }
            }
        } else {
            if (clientType == ClientType.Technician) {
                // 技师端执行状态
                onDisplayTechnicianHandler();
            } else if (clientType == ClientType.Expert) {
                if(RemoteAgency.getInstance().isRemoteMeetingMode()){
                    // 专家端会议模式
                    onDisplayExpertMeeting();
                }else{
                    // 专家端执行状态
                    onDisplayExpertHandling();
                }
            }
        }
    }

    /**
     * Created lazily and shared by both permission methods.
     */
    protected RxPermissions            mRxPermissions;
    /** 获取电话权限（用于开启RTC模式） */
    protected void acquirePhonePermissions(){
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(DefaultRemoteCallFragment.this);
        }
        // Emits whether a rationale should be shown. True goes back to checkRtcPermissions, and
        // false opens a dialog that leads to the app's system settings page. Together with
        // checkRtcPermissions this can loop: denied, then rationale, then request again.
        mRxPermissions
                .shouldShowRequestPermissionRationale(getActivity(), PermissionRequestConfigs.RTC_PERMISSIONS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(granted -> {
                    if (granted) {
                        checkRtcPermissions();
                    } else {
                        getUiHelper().showTips(0,
                                R.string.repository_detail_tips_acquire_phone_permissions,
                                R.string.repository_detail_authorization, (dialog, which) -> {

                                    Context context = getContext();
                                    if(context == null){
                                        // The application context stands in when the fragment is
                                        // no longer attached.
                                        context = BoxClientConfig.getInstance().getAppContext();
                                    }
                                    if(context == null){ return; }

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + context.getPackageName());
                                    intent.setData(uri);
                                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                    // started from a non-Activity context such as the application
                                    // context.
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                },
                                R.string.repository_detail_cancel_and_exit, null
                        );
                    }
                })
                .subscribe();
    }

    protected void checkRtcPermissions(){
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(DefaultRemoteCallFragment.this);
        }
        // Only a false result leads on to acquirePhonePermissions; a grant needs no further
        // action.
        mRxPermissions
                .request(PermissionRequestConfigs.RTC_PERMISSIONS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(granted -> {
                    if (!granted) {
                        acquirePhonePermissions();
                    }
                })
                .subscribe();
    }

    protected boolean hasOverlayPermission(){
        // Returns false and shows a dialog that jumps to the overlay permission screen only when
        // RTC is on and the overlay check fails. Callers return early on false, so the accept
        // action is not sent.
        if(openRtc && !FloatWindowManager.checkPermission(getContext())){
            getUiHelper().showTips(0,
                    R.string.repository_detail_tips_has_overlay_permission,
                    R.string.repository_detail_to_authorize, (dialog, which) -> FloatWindowManager.tryJumpFloatPermission(getContext()),
                    R.string.action_cancel, null
            );
            return false;
        }
        return true;
    }

    // IDefaultRemoteCallFunction.View

    @Override
    public void onShowRemoteUser(IUserInfoEntity user) {
        // A null user clears all three text fields instead of throwing.
        mViewHolder.usernameTextView.setText(user == null ? null : user.getDisplayName());
        mViewHolder.phoneTextView.setText(user == null ? null : user.getPhone());
        mViewHolder.wechatTextView.setText(user == null ? null : user.getWechat());
    }

    @Override
    public void onShowDeviceInfo(DeviceInfoEntity info) {
    }

    @Override
    public void onRequestedRemote(RemoteDataModel model) {
        // A failed request shows the server message, or a default text when it is empty, and then
        // leaves through finishRemote. A successful audio/video request only shows a toast and the
        // screen stays open.
        if (!model.isSuccessful()) {
            String message = model.getMessage();
            if (Check.isEmpty(message)) {
                message = getString(R.string.remote_tips_call_remote_request_failure);
            }

            getUiHelper().showToastError(message);
            finishRemote();
        }else if(RemoteAgency.getInstance().getRemoteAVCall()){
            getUiHelper().showToast(R.string.conversation_remote_tips_request_av_call);
        }
    }

    @Override
    public void onCanceledTask(RemoteDataModel model) {
        String message = model.getMessage();
        // An empty message is replaced by the default cancel text before the toast, and the screen
        // always closes afterwards.
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(R.string.remote_tips_call_remote_canceled);
        }

        getUiHelper().showToast(message);
        finishRemote();
    }

    @Override
    public void onAcceptedRemote(RemoteDataModel model) {
        // The answer event is posted before onFinishCall posts the finish event.
        RemoteCallEvent.answer().post();
        onFinishCall();
    }

    @Override
    public void onAcceptedInvite(RemoteDataModel model) {
        RemoteCallEvent.answer().post();
        getUiHelper().showToast(R.string.remote_tips_call_invite_accepted);
        onFinishCall();
    }

    @Override
    public void onRefusedInvite(RemoteDataModel model) {
        getUiHelper().showToast(R.string.remote_tips_call_invite_refused);
        onFinishCall();
    }

    @Override
    public void onFinishedTask(RemoteDataModel model) {
        getUiHelper().showToast(R.string.remote_tips_call_remote_finished);
        finishRemote();
    }

    @Override
    public void onFinishCall() {
        RemoteCallEvent.finish().post();
        // After this, the fragment gets no more bus events, including the handlers registered in
        // onDisplay.
        BusProvider.getInstance().unregister(this);
    }

    public void finishRemote() {
        // An Expert closes the whole remote activity through RemoteActivityFinishEvent. Any other
        // client type goes through onFinishCall, which posts the call-finish event.
        if(ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert){
            RemoteActivityFinishEvent.getInstance().post();
            BusProvider.getInstance().unregister(this);
        }else{
            onFinishCall();
        }
    }

    // {{技师端}}
    protected void onDisplayTechnicianCalling() {
        // The technician's call request is sent as soon as this state is shown, and hang-up
        // cancels it through the presenter.
        mViewHolder.displayTechnicianCalling().hangupRemoteButton.setOnClickListener(v -> {
            getPresenter().cancelTask();
        });
        getPresenter().requestRemote();
    }

    protected void onDisplayTechnicianHandler() {
        mViewHolder.displayTechnicianHandling().cancelTaskButton.setOnClickListener(v -> {
            // 在执行状态下，取消请求
            getPresenter().cancelTask();
        });
    }
    // {{技师端}}

    // {{专家端}}
    protected void onDisplayExpertCalling() {
        if (RemoteAgency.getInstance().getRemoteAVCall()) {
            // Tells the expert that the technician asked for an audio/video session.
            getUiHelper().showToast(getString(R.string.remote_label_prompt_technician_av_operation_request));
        }

        DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();
        holder.acceptRemoteButton.setOnClickListener(v -> {
            // Accept first needs the overlay permission when RTC is on. Accept and refuse both
            // stop the ring sound after sending their action.
            if(!hasOverlayPermission()){ return; }
            getPresenter().acceptRemote();
            getPresenter().stopSound();
        });

        holder.transferRemoteButton.setOnClickListener(v -> getPresenter().transferRemote());

        holder.refuseRemoteButton.setOnClickListener(v -> {
            getPresenter().refuseRemote();
            getPresenter().stopSound();
        });

        // The ring sound starts only while RemoteAgency still reports an active call.
        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }

    protected void onDisplayExpertTransfer() {
        // Reuses the calling layout, but accept and refuse send transfer actions.
        DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();

        holder.acceptRemoteButton.setOnClickListener(v -> {
            if(!hasOverlayPermission()){ return; }
            getPresenter().acceptTransfer();
            getPresenter().stopSound();
        });

        holder.refuseRemoteButton.setOnClickListener(v -> {
            getPresenter().refuseTransfer();
            getPresenter().stopSound();
        });

        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }

    protected void onDisplayExpertInvite() {
        // Same layout as the incoming call, with invite accept and refuse actions.
        DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();

        holder.acceptRemoteButton.setOnClickListener(v -> {
            if(!hasOverlayPermission()){ return; }
            getPresenter().acceptInvite();
            getPresenter().stopSound();
        });

        holder.refuseRemoteButton.setOnClickListener(v -> {
            getPresenter().refuseInvite();
            getPresenter().stopSound();
        });

        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }

    protected void onDisplayExpertHandling() {
        // The handling layout offers finish, transfer and cancel, all passed to the presenter.
        DefaultExpertRemoteHandlingViewHolder holder = mViewHolder.displayExpertHandling();

        holder.finishTaskButton.setOnClickListener(v -> {
            getPresenter().finishTask();
        });

        holder.transferTaskButton.setOnClickListener(v -> {
            getPresenter().transferRemote();
        });

        holder.cancelTaskButton.setOnClickListener(v -> {
            // 在执行状态下，取消请求
            getPresenter().cancelTask();
        });
    }

    protected void onDisplayExpertMeeting() {
        // In meeting mode, the only action is leaving the meeting.
        mViewHolder.displayExpertMeeting().exitMeetingButton.setOnClickListener(v -> {
            getPresenter().exitMeeting();
        });
    }

    protected void onDisplayExpertReplaceHost() {
        // Accept and refuse send the replace-host actions and stop the ring sound.
        DefaultExpertRemoteCallingViewHolder holder = mViewHolder.displayExpertCalling();

        holder.acceptRemoteButton.setOnClickListener(v -> {
            getPresenter().acceptReplaceHost();
            getPresenter().stopSound();
        });

        holder.refuseRemoteButton.setOnClickListener(v -> {
            getPresenter().refuseReplaceHost();
            getPresenter().stopSound();
        });

        if (RemoteAgency.getInstance().isRemoteCall()) {
            getPresenter().playSound();
        }
    }
    // {{专家端}}

}
