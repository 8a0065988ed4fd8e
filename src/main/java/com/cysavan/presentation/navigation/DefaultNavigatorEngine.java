/*
 * Implements NavigatorEngine by building intents for the call, meeting, recording, playback,
 * scanner and contact screens and starting them from a given Activity or Context. Most
 * call-related methods return without doing anything when the activity is destroyed or finishing,
 * and three of them also require a connected IM state, otherwise showing a network toast. After
 * starting a call screen they register a BgStart check keyed by the target activity's simple name.
 * If that check reports the screen did not start, they log, send error 12025, end the call through
 * EventManager or MiriRenPS state, and clear BgStart's pending callbacks. Recording screens are
 * gated by EXTERNAL_CONFIG.getNeedRecord(), and the stack queries delegate to AppManager.
 */
package com.cysavan.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drasarex.hileiaps.R;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.manager.IMManager;
import com.cysavan.hileiaps.floatview.CysavanFloat;
import com.cysavan.hileiaps.manager.MiriRenPS;
import com.cysavan.hileiaps.manager.MiriRenPSManager;
import com.cysavan.hileiaps.manager.core.ErrorEventManager;
import com.cysavan.hileiaps.manager.core.EventManager;
import com.cysavan.hileiaps.manager.data.Caller;
import com.cysavan.hileiaps.manager.enums.ConferenceUserState;
import com.cysavan.hileiaps.manager.enums.PSState;
import com.cysavan.hileiaps.navigation.NavigatorEngine;
import com.cysavan.hileiaps.net.model.MarkEntity;
import com.cysavan.hileiaps.utils.DebugUtils;
import com.cysavan.mediaengine.MediaViewHolder;
import com.cysavan.presentation.scanner.ScannerActivity;
import com.cysavan.presentation.ui.activity.CallingActivity;
import com.cysavan.presentation.ui.activity.ComingCallActivity;
import com.cysavan.presentation.ui.activity.JoinMeetingActivity;
import com.cysavan.presentation.ui.activity.MakingCallActivity;
import com.cysavan.presentation.ui.activity.RecordListActivity;
import com.cysavan.presentation.ui.activity.RecordingActivity;
import com.cysavan.presentation.ui.activity.VideoPlayerActivity;
import com.cysavan.publiclib.base.AppManager;
import com.cysavan.publiclib.bgstart.impl.BgStart;
import com.cysavan.publiclib.toast.ToastUtils;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

import java.util.ArrayList;

/**
 * @desc 路由引擎
 */
public abstract class DefaultNavigatorEngine implements NavigatorEngine {

    /**
     * 导航到通话中界面
     * 被呼叫方和呼叫方进行区分
     */
    @Override
    public void navigateToInCall(Activity activity,ArrayList<String> userIdLists) {
        DebugUtils.INSTANCE.logI("主呼叫方 navigateToInCall");
        // Nothing is started and no BgStart check is registered when the activity is going away.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The in-call screen opens only when IM is connected; any other IM state just shows a
        // network-unavailable toast.
        if (LeiaBoxEngine.getInstance().imManager().getIMState() == IMManager.IMState.IM_CONNECTED_STATE) {
            // Navigator builds the intent carrying the invited user ids.
            Intent intent = Navigator.Companion.navigateChatToInCallIntent(activity,userIdLists);
            activity.startActivity(intent);
            // The lambda receives whether the screen registered under CallingActivity's simple
            // name actually started.
            BgStart.getInstance().checkIntent(CallingActivity.class.getSimpleName(), isStart -> {
                if (!isStart) {
                    Context context = LeiaBoxUtils.getContext();
                    String errorMsg = context.getString(R.string.exception_message_background_permission);
                    DebugUtils.INSTANCE.loge("navigateToInCall HuaweiRom :" + errorMsg);
                    // Error code 12025 goes out with the localized background-permission message
                    // as its text.
                    ErrorEventManager.sendErrorMessage(12025, errorMsg);
                    //主动去引发挂断
                    EventManager.callStateCancelled(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().getId(), 9, "");
                    // Caller-side teardown: after the cancel event with code 9, the caller state
                    // is set to Terminate.
                    MiriRenPS.getInstance().setCallerCancelState(ConferenceUserState.ConferenceUserStateTerminate);
                    // Clears BgStart's pending check callbacks once the failure has been handled.
                    BgStart.getInstance().removeCheckCallbacks();
                }
            });
        } else {
            ToastUtils.show(activity.getString(R.string.label_network_unavailable));
        }
    }

    //通过channelId加入通话
    @Override
    public void navigateToInCallByChannelId(Activity activity, String channelId,int channelType) {
        DebugUtils.INSTANCE.logI("通过 navigateToInCallByChannelId 加入");
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (LeiaBoxEngine.getInstance().imManager().getIMState() == IMManager.IMState.IM_CONNECTED_STATE) {
            // Joins an existing channel instead of inviting users; channelId and channelType go
            // into the intent.
            Intent intent = Navigator.Companion.navigateChatToInCallIntent(activity,channelId,channelType);
            activity.startActivity(intent);
            BgStart.getInstance().checkIntent(CallingActivity.class.getSimpleName(), isStart -> {
                // Failure handling here is callee-side: a decline event with the current number
                // and code 8, then the callee state Refused.
                if (!isStart) {
                    Context context = LeiaBoxUtils.getContext();
                    String errorMsg = context.getString(R.string.exception_message_background_permission);
                    DebugUtils.INSTANCE.loge("navigateToInCallByChannelId HuaweiRom :"+errorMsg );
                    ErrorEventManager.sendErrorMessage(12025, errorMsg);
                    //被呼叫方主动去拒绝
                    EventManager.callStateDeclined(Integer.valueOf(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().getId()), MiriRenPS.Companion.getCurrentNo(), 8);
                    MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused);
                    BgStart.getInstance().removeCheckCallbacks();
                }
            });
        } else {
            ToastUtils.show(activity.getString(R.string.label_network_unavailable));
        }

    }


    /**
     * 导航到通话中界面
     */
    @Override
    public void navigateToInComingCall(Activity activity) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (LeiaBoxEngine.getInstance().imManager().getIMState() == IMManager.IMState.IM_CONNECTED_STATE) {
            // No user ids or channel are passed; Navigator builds the intent from the activity
            // alone.
            Intent intent = Navigator.Companion.navigateToInCallIntent(activity);
            activity.startActivity(intent);
            BgStart.getInstance().checkIntent(CallingActivity.class.getSimpleName(), isStart -> {
                // Same callee-side teardown as navigateToInCallByChannelId when the screen did not
                // start.
                if (!isStart) {
                    Context context = LeiaBoxUtils.getContext();
                    String errorMsg = context.getString(R.string.exception_message_background_permission);
                    DebugUtils.INSTANCE.loge("navigateToInComingCall HuaweiRom :"+errorMsg );
                    ErrorEventManager.sendErrorMessage(12025, errorMsg);
                    //被呼叫方主动去拒绝
                    EventManager.callStateDeclined(Integer.valueOf(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().getId()), MiriRenPS.Companion.getCurrentNo(), 8);
                    MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused);
                    BgStart.getInstance().removeCheckCallbacks();
                }
            });
        } else {
            ToastUtils.show(activity.getString(R.string.label_network_unavailable));
        }

    }

    /**
     * 导航到来电界面
     */
    @Override
    public void navigateToComingCall(Activity activity) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Log.d("BgStart","navigateToComingCall");
        // There is no IM state check here, so the incoming-call screen starts whatever the
        // connection state.
        Intent intent = Navigator.Companion.navigateToComingCallIntent(activity);
        activity.startActivity(intent);
        // Checked against ComingCallActivity; on failure the incoming call is declined with the
        // same callee teardown as the in-call methods.
        BgStart.getInstance().checkIntent(ComingCallActivity.class.getSimpleName(), isStart -> {
            if (!isStart) {
                Context context = LeiaBoxUtils.getContext();
                String errorMsg = context.getString(R.string.exception_message_background_permission);
                DebugUtils.INSTANCE.loge("navigateToComingCall errorMsg :"+errorMsg );
                ErrorEventManager.sendErrorMessage(12025, errorMsg);
                //被呼叫方主动去拒绝
                EventManager.callStateDeclined(Integer.valueOf(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().getId()), MiriRenPS.Companion.getCurrentNo(), 8);
                MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused);
                BgStart.getInstance().removeCheckCallbacks();
            }
        });
    }

    /**
     * 跳转到MakingCallActivity并携带用户信息
     *
     * @param activity                 上下文
     * @param arrayListMeeting 联系人信息
     */
    @Override
    public void navigateToMakingCall(Activity activity, ArrayList<Caller> arrayListMeeting) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Built directly here rather than through Navigator.
        Intent intent = new Intent(activity, MakingCallActivity.class);
        Bundle bundle = new Bundle();
        // The callee list travels under the key "be_caller"; the receiving screen must read the
        // same key.
        bundle.putParcelableArrayList("be_caller", arrayListMeeting);
        intent.putExtras(bundle);
        // setFlags replaces all earlier flags, so SINGLE_TOP is the only one set; a
        // MakingCallActivity already on top gets the intent instead of a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        BgStart.getInstance().checkIntent(MakingCallActivity.class.getSimpleName(), isStart -> {
            if (!isStart) {
                Context context = LeiaBoxUtils.getContext();
                String errorMsg = context.getString(R.string.exception_message_background_permission);
                DebugUtils.INSTANCE.loge("navigateToMakingCall HuaweiRom :"+errorMsg );
                ErrorEventManager.sendErrorMessage(12025, errorMsg);
                //主动去引发挂断
                MiriRenPS.getInstance().setState(PSState.CallerConferenceEnd);
                BgStart.getInstance().removeCheckCallbacks();
            }
        });
    }

    /**
     * 跳转到加入会议页面
     *
     * @param activity 上下文
     */
    @Override
    public void navigateToJoinMeeting(Activity activity) {
        // Starts with no destroyed/finishing or IM check.
        Intent intent = new Intent(activity, JoinMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        BgStart.getInstance().checkIntent(JoinMeetingActivity.class.getSimpleName(), isStart -> {
            if (!isStart) {
                Context context = LeiaBoxUtils.getContext();
                String errorMsg = context.getString(R.string.exception_message_background_permission);
                DebugUtils.INSTANCE.loge("navigateToJoinMeeting :"+errorMsg );
                // Failure is handled as a callee decline using the current conference id, as in
                // the incoming-call methods.
                ErrorEventManager.sendErrorMessage(12025, errorMsg);
                //被呼叫方主动去拒绝
                EventManager.callStateDeclined(Integer.valueOf(MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().getId()), MiriRenPS.Companion.getCurrentNo(), 8);
                MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused);
                BgStart.getInstance().removeCheckCallbacks();
            }
        });
    }

    /**
     * 导航到联系人界面
     *
     * @param activity 上下文
     */
    @Override
    public void navigateToContact(Activity activity) {
        // Delegates entirely to Navigator, with no lifecycle check.
        Navigator.Companion.navigateToContact(activity);
    }


    /**
     * 导航到通话中界面
     *
     * @param context 上下文
     */
    @Override
    public void navigateServiceToInCall(Context context) {
        //清除自身的视频视图
        if (null != LeiaBoxUtils.getCallManager() ) {
            // The self video view is removed only when a call manager exists, keyed by its self
            // user id.
            MediaViewHolder.getInstance().getMediaView().removeVideoView(LeiaBoxUtils.getCallManager().getSelfUserId());
        }
        // Closes the floating video window registered under this tag.
        CysavanFloat.dismiss("FloatVideoWindowService");
        //进入通话界面时不显示悬浮球
        MiriRenPSManager.CONFERENCE_CONFIG.setNeedShowFloat(false);
        Intent intent = new Intent(context, CallingActivity.class);
        // NEW_TASK is needed because the context may be a service or application context rather
        // than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Together with SINGLE_TOP: if a CallingActivity is already in the task, the activities
        // above it are finished and that instance receives the intent through onNewIntent instead
        // of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 导航到音视频通话录制界面
     *
     * @param activity 上下文
     */
    @Override
    public void navigationToRecording(Activity activity) {
        // With recording disabled the method does nothing at all.
        if (MiriRenPSManager.EXTERNAL_CONFIG.getNeedRecord()) {
            if (MiriRenPS.getInstance().isInCalling()) {
                // Recording cannot start while a call is active; the user gets a toast instead.
                ToastUtils.show(activity.getString(R.string.sdk_calling));
            } else {
                Intent intent = new Intent(activity, RecordingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 导航到视频通话记录列表界面
     *
     * @param activity 上下文
     */
    @Override
    public void navigationToRecordingList(Activity activity) {
        // Gated by the same recording switch as navigationToRecording, but with no in-call check.
        if (MiriRenPSManager.EXTERNAL_CONFIG.getNeedRecord()) {
            Intent intent = new Intent(activity, RecordListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * 导航到视频播放界面
     *
     * @param activity  上下文
     * @param recordId  记录ID
     * @param path      视频路径
     * @param marks     视频标记点
     * @param isNetwork 是否网络视频
     */
    @Override
    public void navigationToVideoPlayer(Activity activity, long recordId, String path, ArrayList<MarkEntity> marks, boolean isNetwork) {
        if (MiriRenPSManager.EXTERNAL_CONFIG.getNeedRecord()) {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            // All four values travel in one Bundle under fixed keys; VideoPlayerActivity must read
            // the same keys.
            bundle.putLong("KEY_RECORD_ID", recordId);
            bundle.putBoolean("KEY_RECORD_NETWORK", isNetwork);
            bundle.putString("KEY_VIDEO_PATH", path);
            bundle.putParcelableArrayList("KEY_VIDEO_MARK_LIST", marks);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转到扫码界面
     *
     * @param activity 上下文
     */
    @Override
    public void navigationToQRCode(Activity activity) {
        // No gating or lifecycle check; SINGLE_TOP keeps a scanner already on top from being
        // stacked again.
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 判断MakingCall界面是否存在界面栈
     */
    @Override
    public Activity isMakingCallActivityExistsInStack(){
        // Returns the Activity that AppManager reports for the class, not a boolean, so callers
        // can act on the instance directly.
        return AppManager.getAppManager().isActivityExistsInStack(MakingCallActivity.class);
    }

    /**
     * 判断ComingCallActivity界面是否存在界面栈
     */
    @Override
    public Activity isComingCallActivityExistsInStack(){
        // Same AppManager lookup, for the incoming-call screen.
        return AppManager.getAppManager().isActivityExistsInStack(ComingCallActivity.class);
    }

    /**
     * 判断JoinMeetingActivity界面是否存在界面栈
     */
    @Override
    public Activity isJoinMeetingActivityExistsInStack(){
        // Same AppManager lookup, for the join-meeting screen.
        return AppManager.getAppManager().isActivityExistsInStack(JoinMeetingActivity.class);
    }

    /**
     * 判断CallingActivity界面是否存在界面栈
     */
    @Override
    public Activity isCallingActivityExistsInStack(){
        // Same AppManager lookup, for the in-call screen.
        return AppManager.getAppManager().isActivityExistsInStack(CallingActivity.class);
    }
}
