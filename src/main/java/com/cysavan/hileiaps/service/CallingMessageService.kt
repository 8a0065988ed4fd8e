/*
 * Keeps an Android service alive that receives engine messages and republishes them to the rest of
 * the app. During onCreate it registers itself as a MessageCallback on the LeiaBoxEngine
 * singleton, and it removes itself in onDestroy, so messages arrive only while the service exists.
 * onStartCommand can promote it to a foreground service when the SDK config asks for that, using a
 * shared notification builder or a fallback notification. onNewMessage switches on the numeric
 * response code and parses the protobuf payload in data.buffer. It then posts the result on a
 * named LiveDataBus channel, turns failure codes into ActionResult objects and drops call messages
 * that belong to a session other than the current one in MiriRenPS.conferenceConfig.
 */
package com.cysavan.hileiaps.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.MessageCallback
import com.miriren.common.entity.MultiVal
import com.miriren.common.entity.proto.EntityOuterClass
import com.miriren.common.entity.proto.Enums
import com.miriren.common.entity.proto.Sync.CSync
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.NotificationUtils
import com.cysavan.publiclib.bgstart.NotificationKeepReceiver
import com.cysavan.publiclib.entity.media.ActionResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.utils.LeiaBoxUtils

/**
 * onBind returns null, so the service can only be started and never bound, and all of its output
 * leaves through LiveDataBus posts, not through a binder.
 */
class CallingMessageService : Service(), MessageCallback {
    companion object {
        const val TAG = "CallingMessageService"
    }

    /**
     * onCreate runs once per service instance, so the engine holds this callback at most once even
     * when the service is started many times; the matching removeMessageCallback is in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        DebugUtils.logI("CallingMessageService onCreate")
        LeiaBoxEngine.getInstance().addMessageCallback(this)
    }

    /**
     * Runs on every start request and ignores the intent, so startForegroundService may run
     * repeatedly; each call uses the same notification id, KEY_NOTIFICATION_ID, so the platform
     * updates the one foreground notification rather than adding another.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (MiriRenPSManager.SDK_CONFIG.isForegroundService) {
            startForegroundService()
        }
        return START_NOT_STICKY //被杀后不自动重启
    }

    /**
     * The whole body sits behind the O check, so on older releases the service is never promoted
     * and keeps running as an ordinary background service.
     */
    private fun startForegroundService() {
        DebugUtils.logI("CallingMessageService startForegroundService")
        var notification: Notification? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The shared builder is tried first; if it is null, or if building it yields null,
            // notification stays null and the fallback below is built instead.
            var builder = NotificationBuilderUtils.getNotificationBuilder()
            if (builder != null) {
                notification = builder.build()
            }

            if (null == notification) {
                // The fallback's intent names NotificationKeepReceiver with an explicit click
                // action. Title and text come from string resources read through LeiaBoxUtils'
                // context rather than this service's own context.
                val notificationIntent =
                    Intent(applicationContext, NotificationKeepReceiver::class.java)
                notificationIntent.setAction("com.cysavan.publiclib.bgstart.service.ACTION_CLICK_NOTIFICATION")

                notification = NotificationUtils.createNotification(
                    applicationContext,
                    LeiaBoxUtils.getContext().getString(R.string.app_name),
                    LeiaBoxUtils.getContext().getString(R.string.service_running),
                    applicationInfo.icon,
                    notificationIntent
                )
            }
            // From TIRAMISU on, the three-argument overload is called with a service type of 0 and
            // is skipped entirely if notification is still null; below TIRAMISU the two-argument
            // overload receives whatever notification holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notification?.let {
                    startForeground(
                        NotificationBuilderUtils.KEY_NOTIFICATION_ID,
                        it,
                        0
                    )
                }
            } else {
                startForeground(NotificationBuilderUtils.KEY_NOTIFICATION_ID, notification)
            }
        }
    }


    /**
     * stopForeground(true) also removes the notification. It sits behind the same O check and
     * config flag as the start path, so it only runs when the service could have been promoted.
     * The engine callback is removed last, after the foreground state is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        DebugUtils.logI("CallingMessageService onDestroy")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (MiriRenPSManager.SDK_CONFIG.isForegroundService){
                stopForeground(true)
            }
        }
        LeiaBoxEngine.getInstance().removeMessageCallback(this);
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Codes with no matching branch fall through the when without an else and are ignored
     * silently. Each parseFrom call uses the protobuf parser, which throws on a malformed buffer,
     * and nothing here catches that, so a bad payload ends the call with an exception and no post
     * is made.
     */
    override fun onNewMessage(responseCode: Int, data: MultiVal) {
        when (responseCode) {
            // Failure codes 304, 303, 201 to 205, 315, 319 and 321 all post an ActionResult on the
            // single "channel_operation_result" channel, told apart only by type and description.
            // For example, 304, 303 and 202 all carry ACTION_TYPE.FREEZE, so an observer can
            // separate the clear, revoke and freeze failures only by their localized description.
            304 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_NOTIFY_DRAWCLEAR_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.FREEZE
                    description =
                        LeiaBoxUtils.getContext().getString(R.string.label_clear_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            303 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_NOTIFY_DRAWREVOKE_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.FREEZE
                    description =
                        LeiaBoxUtils.getContext().getString(R.string.label_revoke_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            302 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_DRAWREVOKE")
                // The revoke notification is forwarded whole, with no check on who sent it, unlike
                // the draw-data case below.
                val drawDataArrayNotify = CSync.DrawDataArrayNotify.parseFrom(data.buffer)
                LiveDataBus.get<CSync.DrawDataArrayNotify>("channel_notify_draw_revoke")
                    .postValue(drawDataArrayNotify);
            }
            300 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_DRAWDATA")
                val drawDrawDataNotify = CSync.DrawDataWebNotify.parseFrom(data.buffer)
                // Drawing data sent by this user is not forwarded back
                if (drawDrawDataNotify.controlUserId != LeiaBoxEngine.getInstance()
                        .callManager().selfUserId
                ) {
                    LiveDataBus.get<CSync.DrawDataWebNotify>("channel_notify_draw_data")
                        .postValue(drawDrawDataNotify);
                }
            }
            307 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_DRAWCLEAR")
                // Code 307 reads nothing from data. A fresh DrawDataArrayNotify with no draw data
                // is built and posted, so observers of the clear channel get an empty array as the
                // signal rather than a parsed payload.
                val builder = CSync.DrawDataArrayNotify.newBuilder()
                builder.clearDrawDatas()
                LiveDataBus.get<CSync.DrawDataArrayNotify>("channel_notify_draw_clear")
                    .postValue(builder.build())
            }
            308 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_CAMERA_FOCUS")
                // Camera focus (308) and zoom (310) payloads are parsed and forwarded on their own
                // channels without any filtering by sender or session.
                val cameraFocusNotify = CSync.CameraFocusNotify.parseFrom(data.buffer)
                LiveDataBus.get<CSync.CameraFocusNotify>("channel_notify_camera_focus")
                    .postValue(cameraFocusNotify);
            }
            310 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_CAMERA_ZOOM")
                val cameraZoomNotify = CSync.CameraZoomNotify.parseFrom(data.buffer)
                LiveDataBus.get<CSync.CameraZoomNotify>("channel_notify_camera_zoom")
                    .postValue(cameraZoomNotify);
            }
            200 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_COOPERATION_MODE_CHANGE")
                // A cooperation mode change is forwarded as the ChannelCooperationInfo parsed from
                // the buffer, and it is not checked against the current session id.
                val cooperationInfo = EntityOuterClass.Entity.ChannelCooperationInfo.parseFrom(data.buffer);
                LiveDataBus.get<EntityOuterClass.Entity.ChannelCooperationInfo>("channel_cooperation_mode_change")
                    .postValue(cooperationInfo);
            }
            201 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_COOPERATION_MARK_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.MARK
                    description =
                        LeiaBoxUtils.getContext().getString(R.string.label_mark_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            202 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_COOPERATION_FREEZE_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.FREEZE
                    description =
                        LeiaBoxUtils.getContext().getString(R.string.label_freeze_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            203 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_COOPERATION_BOARD_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.BOARD
                    description =
                        LeiaBoxUtils.getContext()
                            .getString(R.string.label_whiteboard_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            204 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_COOPERATION_SLAM_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.SLAM
                    description =
                        LeiaBoxUtils.getContext().getString(R.string.label_slam_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            205 -> {
                XLog.d(TAG, "HD_MSG_CHANNEL_COOPERATION_SCREEN_SHARE_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.SCREEN_SHARING
                    description =
                        LeiaBoxUtils.getContext()
                            .getString(R.string.label_screensharing_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            // Codes 206, 353 and 2 only write a log line; they post nothing and read nothing from
            // data.
            206 -> {
                XLog.d(TAG, "HD_MSG_CHANNEL_COOPERATION_TRANSFER_HOST_NOTIFY")
            }
            305 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_MARK")
                // Code 305 parses a SyncMarkNotify and code 316 a SlamMarkNotify; each goes to its
                // own channel with no sender check.
                val markNotify = CSync.SyncMarkNotify.parseFrom(data.buffer)
                LiveDataBus.get<CSync.SyncMarkNotify>("channel_notify_mark")
                    .postValue(markNotify);
            }
            314 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_REMOTE_CONTROL")
                val remoteControl = CSync.RemoteControl.parseFrom(data.buffer)
                LiveDataBus.get<CSync.RemoteControl>("channel_notify_remote_control")
                    .postValue(remoteControl);
            }
            315 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_REMOTE_CONTROL_FAILDED")
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.REMOTE_CONTROL
                    description =
                        LeiaBoxUtils.getContext()
                            .getString(R.string.label_remote_control_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            316 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_SLAM_2D_MARK")
                val markNotify = CSync.SlamMarkNotify.parseFrom(data.buffer)
                LiveDataBus.get<CSync.SlamMarkNotify>("channel_notify_slam_2d_mark")
                    .postValue(markNotify);
            }
            318 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_SLAM_2D_MARK_REMOVE");
                // A single SLAM 2D mark removal is forwarded as the parsed DrawRevokeNotify.
                val markRemoveNotify = CSync.DrawRevokeNotify.parseFrom(data.buffer)
                LiveDataBus.get<CSync.DrawRevokeNotify>("channel_notify_slam_2d_mark_remove")
                    .postValue(markRemoveNotify);
            }
            319 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_NOTIFY_SLAM_2D_MARK_REMOVE_FAILDED");
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.SLAM
                    description =
                        LeiaBoxUtils.getContext().getString(R.string.label_slam_revoke_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            320 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_NOTIFY_SLAM_2D_MARK_CLEAR")
                // The clear (320) posts an empty DrawRevokeNotify on the same
                // "channel_notify_slam_2d_mark_remove" channel as the single removal (318).
                // Observers of that channel therefore receive both kinds of event and can only
                // tell the clear apart by its empty content.
                val builder = CSync.DrawRevokeNotify.newBuilder()
                builder.clear()
                LiveDataBus.get<CSync.DrawRevokeNotify>("channel_notify_slam_2d_mark_remove")
                    .postValue(builder.build())
            }
            321 -> {
                XLog.e(TAG, "HD_MSG_CHANNEL_NOTIFY_SLAM_2D_MARK_CLEAR_FAILDED");
                var result = ActionResult().apply {
                    type = ActionResult.ACTION_TYPE.SLAM
                    description =
                        LeiaBoxUtils.getContext().getString(R.string.label_slam_clear_operation_failed)
                }
                LiveDataBus.get<ActionResult>("channel_operation_result")
                    .postValue(result);
            }
            60 -> {
                // For code 60, only session states 5 and 4 are forwarded, both to
                // "call_session_state_changed". State 5 is posted whatever session it names. State
                // 4 is posted only when its sessionId equals
                // MiriRenPS.conferenceConfig.mSessionId. Any other state is logged and dropped.
                var sessionStateInfo = EntityOuterClass.Entity.SessionStateInfo.parseFrom(data.buffer)
                if (sessionStateInfo!=null) {
                    XLog.i(TAG, "HD_MSG_CALL_SESSION_STATE_CHANGED:"+sessionStateInfo.sessionState )
                    when(sessionStateInfo.sessionState){
                        5 ->{
                            LiveDataBus.get<EntityOuterClass.Entity.SessionStateInfo>("call_session_state_changed")
                                .postValue(sessionStateInfo);
                        }
                        4 ->{
                            if (MiriRenPS.conferenceConfig.mSessionId == sessionStateInfo.sessionId) {
                                LiveDataBus.get<EntityOuterClass.Entity.SessionStateInfo>("call_session_state_changed")
                                    .postValue(sessionStateInfo);
                            }

                        }
                    }
                }

            }
            // Codes 63, 61 and 62 share one pattern. Each parses a SessionUserStateInfo and posts
            // only its nested userInfo, a ChannelUserStateInfo, and only when sessionId matches
            // the current mSessionId. For example, with mSessionId "A", a message for session "B"
            // is logged and then discarded.
            63 -> {
                //用户离开
                XLog.i(TAG, "HD_MSG_CALL_USER_QUITED")
                var sessionUserStateInfo = EntityOuterClass.Entity.SessionUserStateInfo.parseFrom(data.buffer);
                if (sessionUserStateInfo.sessionId == MiriRenPS.conferenceConfig.mSessionId){
                    var userInfo =sessionUserStateInfo.userInfo
                    XLog.i(TAG, "用户userId: %s 离开",userInfo.userID)
                    LiveDataBus.get<EntityOuterClass.Entity.ChannelUserStateInfo>("call_user_quited")
                        .postValue(userInfo);
                }
            }
            61 -> {
                //用户加入
                XLog.i(TAG, "HD_MSG_CALL_USER_JOINED")
                // The join log records the user's mic, speaker and video flags at the moment of
                // joining. The same userInfo object is posted to "call_user_joined".
                var sessionUserStateInfo = EntityOuterClass.Entity.SessionUserStateInfo.parseFrom(data.buffer);
                if (sessionUserStateInfo.sessionId == MiriRenPS.conferenceConfig.mSessionId){
                    var userInfo =sessionUserStateInfo.userInfo
                    XLog.i(TAG, "用户userId: %s 加入, mic: %b ,speaker: %b ,video: %b",userInfo.userID,userInfo.isMicOpen,userInfo.isSpeakerOpen,userInfo.isVideoOpen)
                    LiveDataBus.get<EntityOuterClass.Entity.ChannelUserStateInfo>("call_user_joined")
                        .postValue(userInfo);
                }
            }
            62 -> {
                //用户状态改变
                XLog.i(TAG, "HD_MSG_CALL_USER_STATE_CHANGED")
                var sessionUserStateInfo = EntityOuterClass.Entity.SessionUserStateInfo.parseFrom(data.buffer);
                if (sessionUserStateInfo.sessionId == MiriRenPS.conferenceConfig.mSessionId) {
                    var userInfo =sessionUserStateInfo.userInfo
                    // forNumber returns null for a number with no enum constant, so the safe call
                    // logs "null" for an unknown device type, session state or reason rather than
                    // throwing.
                    XLog.i(TAG, "通话中用户状态变更 userId: %s, mic: %b ,speaker: %b ,video: %b, deviceType: %s, sessionState: %s, stateReason: %s",
                        userInfo.userID,
                        userInfo.isMicOpen,
                        userInfo.isSpeakerOpen,
                        userInfo.isVideoOpen,
                        Enums.DeviceType.forNumber(userInfo.deviceType)?.name,
                        Enums.UserSessionState.forNumber(userInfo.sessionState)?.name,
                        Enums.StateReason.forNumber(userInfo.stateReason)?.name
                        )
                    LiveDataBus.get<EntityOuterClass.Entity.ChannelUserStateInfo>("call_user_state_changed")
                        .postValue(userInfo);
                }
            }
            352 -> {
                // Code 352 is the only branch that reads data.string instead of data.buffer. The
                // value is logged even when null, but it is posted to "channel_progress_notify"
                // only when it is non-null.
                XLog.i(TAG, "HD_MSG_CHANNEL_PROGRESS_NOTIFY %s",data.string)
                data.string?.let {
                    LiveDataBus.get<String>("channel_progress_notify")
                        .postValue(it);
                }
            }
            353 -> {
                XLog.d(TAG, "HD_MSG_CHANNEL_NEW_MESSAGE_NOTIFY")
            }
            354 -> {
                XLog.i(TAG, "HD_MSG_CHANNEL_MESSAGE_STATUS_CHANGE")
                // A message status change is parsed into ChannelMsgInfo and forwarded with no
                // session filter, unlike the call user events above.
                val channelMsgInfo = EntityOuterClass.Entity.ChannelMsgInfo.parseFrom(data.buffer)
                LiveDataBus.get<EntityOuterClass.Entity.ChannelMsgInfo>("channel_message_status_change")
                    .postValue(channelMsgInfo);
            }
            2 -> {
                XLog.i(TAG, "SESSION_WAIT_FOR_ANSWER_VALUE")
            }
        }
    }

}
