/*
 * Drives the callee side of a call, from the incoming ring through answering, joining, leaving and
 * releasing the account, with each step reading and writing the shared state held in MiriRenPS and
 * MiriRenPSManager. showComingCall opens the ringing or join screen and starts a one-second timer
 * that polls the server until the state leaves the ringing range or the wait runs out. Each later
 * step (choose, apply account, log in, enter, start, join channel, cancel, exit, stop, free) sends
 * one request whose handler objects, from the factories at the end, move the state machine on. All
 * request subscriptions share one CompositeDisposable, and clear() must be called to drop them and
 * the timer between calls.
 */
package com.cysavan.hileiaps.manager.core

import kotlin.jvm.internal.Ref
import android.os.Build
import android.provider.Settings

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.manager.IMManager
import com.cysavan.hileiaps.floatview.utils.LifecycleUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.data.LoginAccount
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.interceptor.SignatureUtils
import com.cysavan.hileiaps.net.model.MeetingTagEntity
import com.cysavan.hileiaps.ui.base.BasePSActivity
import com.cysavan.hileiaps.ui.base.IPSActivity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.addTo
import com.cysavan.hileiaps.utils.isNullString
import com.cysavan.hileiaps.utils.requestDefaultObservable
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.hileiaps.utils.requestSimpleObservable
import com.cysavan.hileiaps.utils.RomUtils
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.utils.AMUtils
import com.cysavan.publiclib.utils.GsonUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.SpKeyUtil
import com.cysavan.publiclib.utils.encrypt.MD5Utils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

object CalleeRequest {

    /**
     * Holds the subscription of every request sent here, so clear() can dispose all in-flight
     * requests at once while the container stays usable for the next call.
     */
    private val compositeDisposable =
        CompositeDisposable()

    /**
     * Counts failed ringing-state polls; checkCalleeUpdateStateException hangs up on the third
     * failure, and within this object only clear() sets it back to zero.
     */
    var waitingServerCounter = 0
    /**
     * Ticks of either poll timer send a request only while this is true;
     * checkCalleeUpdateStateException sets it back to true after a failure.
     */
    var checkWaitingValid = true

    /**
     * The one-second poll timer from checkComingCallTimeout or checkJoinCallTimeout; it is kept
     * apart from compositeDisposable so it can be stopped alone when the state leaves the waiting
     * range.
     */
    private var disposable: Disposable? = null

    /**
     * Shows the incoming call; when no activity is in front, it marks the callee as refused and
     * reports a failure instead of navigating.
     */
    fun showComingCall() {
        DebugUtils.logI("showComingCall", 1)
        val currentActivity = AppManager.getAppManager().currentActivity()
        if (null != currentActivity) {
            // With needJoin the callee joins by conference code; otherwise the first wanted
            // conference becomes current, so wantedConferences must not be empty here or index 0
            // throws.
            if (MiriRenPS.conferenceConfig.needJoin) {
                EventManager.callJoinByCode(MiriRenPS.conferenceId)
            } else {
                MiriRenPS.conferenceConfig.currentConference =
                    MiriRenPS.conferenceConfig.wantedConferences[0]
                DebugUtils.logI("comingCall currentConference:${MiriRenPS.conferenceConfig.currentConference}")
                // Falls back to a resolution of 100 when the conference has no setting or the
                // setting has no resolution.
                MiriRenPS.conferenceConfig.callResolution = MiriRenPS.conferenceConfig.currentConference.setting?.resolution ?: 100
                if (!MiriRenPS.conferenceConfig.currentConference.members.isEmpty()) {
                    // only the first member entry of the current user is reported
                    for (member in MiriRenPS.conferenceConfig.currentConference.members) {
                        if (member.memberID == MiriRenPS.currentNo) {
                            EventManager.callStateIncoming(
                                MiriRenPS.conferenceId,
                                member.callerID
                            )
                            break
                        }
                    }
                }
            }
            // When the app is in the background and the ROM does not allow starting activities
            // from there, the call is declined and marked refused, and the return skips both the
            // timer and the navigation.
            if (LifecycleUtils.isBackground() && !RomUtils.isBackgroundStartAllowed(
                    LeiaBoxUtils.getContext()
                )
            ) {
                DebugUtils.logI("application is background and no background permission")
                val message = LeiaBoxUtils.getContext()
                    .getString(R.string.exception_message_background_permission)
                ErrorEventManager.sendErrorMessage(errorCode = 12025, message = message)
                EventManager.callStateDeclined(
                    MiriRenPS.conferenceId,
                    MiriRenPS.currentNo,
                    8
                )
                MiriRenPS.instance.calleeCancelState =
                    ConferenceUserState.ConferenceUserStateRefused
                return
            }
            // The timer starts before navigation in both branches, so the wait counter is already
            // at zero when the screen appears.
            if (MiriRenPS.conferenceConfig.needJoin) {
                checkJoinCallTimeout()
                MiriRenPS.sdkConfig.navigatorEngine?.navigateToJoinMeeting(currentActivity)
                AMUtils.wakeUpAndUnlock()
            } else {
                DebugUtils.logI("navigateToComingCall", 1)
                checkComingCallTimeout()
                AMUtils.wakeUpAndUnlock()
                MiriRenPS.sdkConfig.navigatorEngine?.navigateToComingCall(currentActivity)
            }
            // Settings.canDrawOverlays exists only from API 23 (M), so older devices report a
            // fixed text instead of the overlay permission.
            val floatPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                "hasFloatPermission:" + Settings.canDrawOverlays(LeiaBoxUtils.getContext())
            } else {
                "Less than VERSION_CODES.M"
            }
            val message = String.format(
                LeiaBoxUtils.getContext().getString(R.string.ps_receive_incoming), floatPermission
            )
            CallEventCore.sendInfoMessage(message)
        } else {
            // The last activity is looked up only to log its class name for diagnosis.
            ErrorEventManager.sendErrorMessage(11001, R.string.exception_activity_is_finishing)
            val activity = AppManager.getAppManager().lastActivity
            MiriRenPS.instance.calleeCancelState =
                ConferenceUserState.ConferenceUserStateRefused
            if (null != activity) {
                DebugUtils.logI("chooseConference LastActivity is :${activity.componentName.className}")
            } else {
                DebugUtils.logI("chooseConference LastActivity is Null:")
            }
            CallEventCore.sendFailMessage("showComingCall currentActivity is Null")
        }
    }

    /**
     * Starts the ringing poll only in the CalleeConferenceComingCall state; interval(0, 1,
     * SECONDS) fires the first check at once and then every second.
     */
    private fun checkComingCallTimeout() {
        if (MiriRenPS.state == PSState.CalleeConferenceComingCall) {
            MiriRenPS.conferenceConfig.waitingCounter = 0
            disposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe {
                checkCalleeUpdateState()
            }
        }
    }

    /**
     * Same as checkComingCallTimeout but polls the join flow through checkJoinUpdateState.
     */
    private fun checkJoinCallTimeout() {
        if (MiriRenPS.state == PSState.CalleeConferenceComingCall) {
            MiriRenPS.conferenceConfig.waitingCounter = 0
            disposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe {
                checkJoinUpdateState()
            }
        }
    }

    /**
     * Disposes the poll timer and clears the field so a second call does nothing.
     */
    private fun disposableCheckWaiting() {
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    /**
     * Relies on PSState's ordering: every state from CalleeConferenceComingCall through
     * CalleeConferenceWaitingJoinChannel counts as still ringing.
     */
    private fun inComingState(): Boolean {
        return MiriRenPS.state >= PSState.CalleeConferenceComingCall &&
                MiriRenPS.state <= PSState.CalleeConferenceWaitingJoinChannel
    }

    /**
     * Wider range than inComingState, reaching up to JoinMeetingWaitingJoinChannel, so the join
     * timer keeps running through the join-meeting states.
     */
    fun inJoinState(): Boolean {
        return MiriRenPS.state >= PSState.CalleeConferenceComingCall &&
                MiriRenPS.state <= PSState.JoinMeetingWaitingJoinChannel
    }

    /**
     * Runs on each timer tick; once the state is out of the ringing range the timer is stopped,
     * and otherwise the wait counter is advanced before any request is sent.
     */
    private fun checkCalleeUpdateState() {
        if (!inComingState()) {
            disposableCheckWaiting()
            return
        }
        // checkWaitingTimeout runs only when checkWaitingValid is true, and a true result means
        // the timeout was just reported, so no poll goes out on that tick.
        if (checkWaitingValid && !checkWaitingTimeout()) {
            // While still ringing it asks for the callee's own update; in the channel-waiting
            // range it asks for the conference state instead.
            if (waitingForAnswerState()) {
                checkCalleeUpdateStateRequest()
                    .requestObservable(
                        checkCalleeUpdateStateOnNext(),
                        checkCalleeUpdateStateOnError()
                    )
                    .addTo(compositeDisposable)
            } else if (waitingForEnterChannelState()) {
                waitingForEnterChannelRequest()
                    .requestObservable(
                        waitingForEnterChannelOnNext(),
                        waitingForEnterChannelOnError()
                    )
                    .addTo(compositeDisposable)
            }
        }
    }

    fun waitingForAnswerState(): Boolean {
        return MiriRenPS.state == PSState.CalleeConferenceComingCall
    }

    fun waitingForEnterChannelState(): Boolean {
        return MiriRenPS.state >= PSState.CalleeConferenceComing && MiriRenPS.state <= PSState.CalleeConferenceWaitingJoinChannel
    }

    /**
     * Called on a failed ringing poll; with the counter at 1 and 2 nothing ends, and the third
     * failure (counter 3, which is greater than 2) hangs up the coming call; every failure is
     * still reported as a network exception.
     */
    fun checkCalleeUpdateStateException(it: AppException) {
        waitingServerCounter++
        checkWaitingValid = true
        if (waitingServerCounter > 2) {
            DebugUtils.loge("checkComingCall checkConferenceState errorMsg:${it.errorMsg}", 2)
            hungUpComingCallFewerMembers()
        }
        EventManager.netWorkException(
            "checkCalleeUpdateState",
            it.errCode,
            errorMessage = it.errorMsg
        )
    }

    /**
     * Ends an incoming call the conference has finished; the reaction depends on how far the
     * callee has got, as the branches below show.
     */
    fun comingCallCancel() {
        DebugUtils.logI("来电结束：comingCallCancel")
        val message =
            LeiaBoxUtils.getContext().getString(R.string.exception_message_conference_finish)
        ErrorEventManager.sendErrorMessage(errorCode = 11013, message = message)
        EventManager.callStateDeclined(
            MiriRenPS.conferenceId,
            MiriRenPS.currentNo,
            6
        )
        CallEventCore.sendFailMessage(message)
        // Still ringing means the flow can jump straight to CalleeConferenceEnd; during account
        // apply, login or enter only the hangup flag is set, and any other state just records a
        // refused cancel state.
        if (MiriRenPS.state == PSState.CalleeConferenceComingCall) {
            MiriRenPS.instance.state = PSState.CalleeConferenceEnd
        } else if (
            MiriRenPS.state == PSState.CalleeLeiaAccountApply ||
            MiriRenPS.state == PSState.CalleeLeiaAccountLogin ||
            MiriRenPS.state == PSState.CalleeConferenceEnter
        ) {
            MiriRenPS.conferenceConfig.hangup = true
        } else {
            MiriRenPS.instance.calleeCancelState =
                ConferenceUserState.ConferenceUserStateRefused
        }
    }

    /**
     * Takes the same steps as comingCallCancel; it is what checkCalleeUpdateStateException calls
     * after repeated poll failures.
     */
    fun hungUpComingCallFewerMembers() {
        DebugUtils.logI("来电结束：hungUpComingCallFewerMembers", 1)
        val message =
            LeiaBoxUtils.getContext().getString(R.string.exception_message_conference_finish)
        ErrorEventManager.sendErrorMessage(errorCode = 11013, message = message)
        EventManager.callStateDeclined(
            MiriRenPS.conferenceId,
            MiriRenPS.currentNo,
            6
        )
        CallEventCore.sendFailMessage(message)
        if (MiriRenPS.state == PSState.CalleeConferenceComingCall) {
            MiriRenPS.instance.state = PSState.CalleeConferenceEnd
        } else if (
            MiriRenPS.state == PSState.CalleeLeiaAccountApply ||
            MiriRenPS.state == PSState.CalleeLeiaAccountLogin ||
            MiriRenPS.state == PSState.CalleeConferenceEnter
        ) {
            MiriRenPS.conferenceConfig.hangup = true
        } else {
            MiriRenPS.instance.calleeCancelState =
                ConferenceUserState.ConferenceUserStateRefused
        }
    }

    /**
     * Advances the wait counter only in the channel-waiting range and returns true once it reaches
     * calleeTimeoutCount; with a count of 30 and the counter reset to 0, the 30th tick (about 29 s
     * after the first, which fires at once) reports the timeout.
     */
    private fun checkWaitingTimeout(): Boolean {
        DebugUtils.logI("checkWaitingTimeout state:${MiriRenPS.state}")
        if (waitingForEnterChannelState()) {
            DebugUtils.logI(
                "checkWaitingTimeout:${MiriRenPS.conferenceConfig.waitingCounter}"
            )
            // The counter is shared through conferenceConfig, so the reset in
            // checkComingCallTimeout or checkJoinCallTimeout is what starts each wait from zero.
            MiriRenPS.conferenceConfig.waitingCounter++
            if (MiriRenPS.conferenceConfig.waitingCounter >= MiriRenPS.sdkConfig.calleeTimeoutCount) {
                DebugUtils.logI("接听超时")
                val message =
                    LeiaBoxUtils.getContext().getString(R.string.exception_message_callee_timeout)
                ErrorEventManager.sendErrorMessage(errorCode = 11013, message = message)
                EventManager.callStateDeclined(
                    MiriRenPS.conferenceId,
                    MiriRenPS.currentNo,
                    2
                )
                // Records a timeout cancel state; the state itself is not changed here.
                MiriRenPS.instance.calleeCancelState =
                    ConferenceUserState.ConferenceUserStateTimeout
                CallEventCore.sendFailMessage(message)
                return true
            }
        }
        return false
    }

    /**
     * Join-flow version of checkWaitingTimeout, counting in the whole inJoinState range; with
     * integers, counter > count - 1 is the same test as counter >= count, so a count of 30 fires
     * when the counter reaches 30.
     */
    private fun checkWaitingJoinTimeout(): Boolean {
        DebugUtils.logI("checkWaitingJoinTimeout state:${MiriRenPS.state}")
        if (inJoinState()) {
            MiriRenPS.conferenceConfig.waitingCounter++
            if (MiriRenPS.conferenceConfig.waitingCounter > MiriRenPS.sdkConfig.calleeTimeoutCount - 1) {
                DebugUtils.logI("加入会议超时", 1)
                val message =
                    LeiaBoxUtils.getContext().getString(R.string.exception_message_join_timeout)
                ErrorEventManager.sendErrorMessage(errorCode = 11014, message = message)
                EventManager.callStateDeclined(
                    MiriRenPS.conferenceId,
                    MiriRenPS.currentNo,
                    2
                )
                MiriRenPS.instance.calleeCancelState =
                    ConferenceUserState.ConferenceUserStateTimeout
                CallEventCore.sendFailMessage(message)
                return true
            }
        }
        return false
    }

    /**
     * Join-flow tick: it stops the timer outside inJoinState and otherwise polls the join state
     * until the timeout is reported.
     */
    private fun checkJoinUpdateState() {
        if (!inJoinState()) {
            disposableCheckWaiting()
            return
        }
        if (checkWaitingValid && !checkWaitingJoinTimeout()) {
            if (MiriRenPS.state <= PSState.JoinMeetingWaitingJoinChannel) {
                checkJoinUpdateStateRequest().requestObservable(
                    checkJoinUpdateStateOnNext(),
                    checkJoinUpdateStateOnError()
                ).addTo(compositeDisposable)
            }
        }
    }

    /**
     * Ends a join-by-code call; unlike hungUpComingCallFewerMembers it sends a network tip, and it
     * moves CalleeConferenceComing and CalleeConferenceWaitingUserChoose to CalleeConferenceEnd as
     * well as the ringing state.
     */
    fun hungUpJoinCallFewerMembers() {
        DebugUtils.logI("来电结束：hungUpJoinCallFewerMembers", 1)
        val message =
            LeiaBoxUtils.getContext().getString(R.string.exception_message_conference_finish)
        ErrorEventManager.sendNetworkTips(code = 11066)
        EventManager.callStateDeclined(
            MiriRenPS.conferenceId,
            MiriRenPS.currentNo,
            6
        )
        CallEventCore.sendFailMessage(message)
        if (MiriRenPS.state == PSState.CalleeConferenceComingCall ||
            MiriRenPS.state == PSState.CalleeConferenceComing ||
            MiriRenPS.state == PSState.CalleeConferenceWaitingUserChoose
        ) {
            MiriRenPS.instance.state = PSState.CalleeConferenceEnd
        } else if (
            MiriRenPS.state == PSState.CalleeLeiaAccountApply ||
            MiriRenPS.state == PSState.CalleeLeiaAccountLogin ||
            MiriRenPS.state == PSState.CalleeConferenceEnter
        ) {
            MiriRenPS.conferenceConfig.hangup = true
        } else {
            MiriRenPS.instance.calleeCancelState =
                ConferenceUserState.ConferenceUserStateRefused
        }
    }

    /**
     * Starts handling an accepted incoming conference; when the SDK is paused it either declines
     * the waiting conference or, with none waiting, clears the pause mark and moves to MainPaused.
     */
    fun comingCall() {
        DebugUtils.logI("CalleeConferenceComing start")
        if (MiriRenPS.pauseMark) {
            if (MiriRenPS.conferenceConfig.wantedConferences.isNotEmpty()) {
                ErrorEventManager.sendErrorMessage(11002, R.string.exception_sdk_pause_state)
                EventManager.callStateDeclined(
                    MiriRenPS.conferenceId,
                    MiriRenPS.currentNo,
                    4
                )
                MiriRenPS.instance.calleeCancelState =
                    ConferenceUserState.ConferenceUserStatePaused
                CallEventCore.sendFailMessage(
                    "CalleeConferenceComing :" +
                            LeiaBoxUtils.getContext().getString(R.string.exception_sdk_pause_state)
                )
            } else {
                MiriRenPS.pauseMark = false
                MiriRenPS.instance.changeState(PSState.MainPaused)
            }
        } else {
            // The state is set to waiting-for-choice first; if the SDK and the conference both
            // allow auto answer and the external config is in waiting mode, the state machine is
            // not run here and autoAnswerMode is switched off, and otherwise the state machine
            // runs at once.
            MiriRenPS.instance.changeState(PSState.CalleeConferenceWaitingUserChoose)
            if (MiriRenPS.sdkConfig.autoAnswerEnabled && MiriRenPS.conferenceConfig.currentConference.autoAnswer == "1" && MiriRenPS.externalConfig.autoAnswerWaitingMode) {
                MiriRenPS.externalConfig.autoAnswerMode = false
            } else {
                MiriRenPS.instance.stateMachine()
            }
        }
    }

    /**
     * Copies the current conference's channel id and key into roomId and roomKey, using an empty
     * string when either is null, and then moves on to applying for an account.
     */
    fun chooseConference() {
        DebugUtils.logI("chooseConference start")
        MiriRenPS.conferenceConfig.roomId = MiriRenPS.conferenceConfig.currentConference.channelID ?: ""
        MiriRenPS.conferenceConfig.roomKey = MiriRenPS.conferenceConfig.currentConference.channelKey ?: ""
        DebugUtils.logI("joinConference channelId:${MiriRenPS.conferenceConfig.currentConference.channelID}", 1)
        DebugUtils.logI("joinConference channelKey:${MiriRenPS.conferenceConfig.currentConference.channelKey}", 1)
        MiriRenPS.instance.state = PSState.CalleeLeiaAccountApply
    }

    /**
     * The same token holder is given to both the request and the success handler, so they share
     * one value across the call.
     */
    fun applyAccount() {
        DebugUtils.logI("CalleeApplyAccount start")
        val token = Ref.ObjectRef<String?>().apply { element = "" }
        applyAccountRequest(token).requestDefaultObservable(
            applyAccountOnNext(token),
            applyAccountOnError()
        ).addTo(compositeDisposable)
    }

    /**
     * Records when login started; in AES mode the mobile, password, timestamp and nonce are
     * serialized to JSON and sent with the MD5 of the SDK secret, and otherwise the default login
     * built from the conference user is used.
     */
    fun loginMiriRenAccount() {
        DebugUtils.logI("Callee loginMiriRenAccount start aesMode:${MiriRenPS.sdkConfig.aesMode}")
        MiriRenPS.externalConfig.loginMiriRenTime = System.currentTimeMillis()
        if (MiriRenPS.sdkConfig.aesMode) {
            val mobile = MiriRenPS.conferenceConfig.leiaUser.mobile
            val password = MiriRenPS.sdkConfig.loginPassword
            val timestamp = SignatureUtils.getTimestamp()
            val nonce = SignatureUtils.getNonce()
            val account = GsonUtils.toJson(
                LoginAccount(
                    a = mobile,
                    p = password,
                    t = timestamp,
                    n = nonce
                )
            )
            val secretMd5 = MD5Utils.md5(MiriRenPS.sdkConfig.secret)
            loginMiriRenAccountRequest(account, secretMd5).requestSimpleObservable()
                .addTo(compositeDisposable)
        } else {
            loginMiriRenAccountDefault().requestSimpleObservable().addTo(compositeDisposable)
        }
    }

    /**
     * An id of -1 means there is no conference to enter; the failure is reported only when the
     * state is CalleeConferenceEnter, and otherwise nothing happens.
     */
    fun enterConference() {
        DebugUtils.logI("Callee enterConference conferenceId:${MiriRenPS.conferenceConfig.currentConference.id}")
        if (MiriRenPS.conferenceConfig.currentConference.id != -1) {
            enterConferenceRequest().requestObservable(
                enterConferenceOnNext(),
                enterConferenceOnError()
            ).addTo(compositeDisposable)
        } else if (MiriRenPS.state == PSState.CalleeConferenceEnter) {
            val message =
                LeiaBoxUtils.getContext().getString(R.string.exception_message_enter_conference)
            // The enter-conference message is a format string whose argument is the id-not-found
            // text.
            val formatMessage = String.format(
                message,
                LeiaBoxUtils.getContext().getString(R.string.exception_message_id_not_found)
            )
            ErrorEventManager.sendNetworkTips(code = 11006)
            // Unlike the other declines in this object, this one uses the current conference id
            // and the SDK's current info number.
            EventManager.callStateDeclined(
                MiriRenPS.conferenceConfig.currentConference.id,
                MiriRenPS.sdkConfig.currentInfo.no,
                3
            )
            MiriRenPS.instance.calleeCancelState =
                ConferenceUserState.ConferenceUserStateSystemError
            CallEventCore.sendFailMessage(formatMessage)
        }
    }

    /**
     * When flag 64 is set, the stored meeting content is cleared before starting, so
     * stopConference later sees only content written during this conference.
     */
    fun startConference() {
        val conferenceConfig = MiriRenPS.conferenceConfig
        DebugUtils.logI("Callee startConference channelKey:${MiriRenPS.conferenceConfig.roomKey}")
        if (MiriRenPS.instance.hasFlag(64)) SpKeyUtil.getInstance()
            .setMeetingContent("")
        startConferenceRequest(conferenceConfig).requestObservable(
            startConferenceOnNext(),
            startConferenceOnError()
        ).addTo(compositeDisposable)
    }

    /**
     * With a session id already present the call is accepted directly; otherwise the channel is
     * opened only with both roomId and roomKey and a connected IM, and if IM is not connected the
     * state waits for it.
     */
    fun waitingJoinChannel() {
        if (!isNullString(MiriRenPSManager.CONFERENCE_CONFIG.mSessionId)) {
            acceptMiriRenCall()
        } else if (!isNullString(MiriRenPS.conferenceConfig.roomId) &&
            !isNullString(MiriRenPS.conferenceConfig.roomKey)
        ) {
            // The current activity is read before the background check, and that check declines
            // the call exactly as showComingCall does.
            if (LeiaBoxEngine.getInstance().imManager().getIMState() == IMManager.IMState.IM_CONNECTED_STATE) {
                val currentActivity = AppManager.getAppManager().currentActivity()
                DebugUtils.logI("navigateToInCallByChannelId", 2)
                if (LifecycleUtils.isBackground() && !RomUtils.isBackgroundStartAllowed(
                        LeiaBoxUtils.getContext()
                    )
                ) {
                    DebugUtils.logI("application is background and no background permission")
                    val message = LeiaBoxUtils.getContext()
                        .getString(R.string.exception_message_background_permission)
                    ErrorEventManager.sendErrorMessage(errorCode = 12025, message = message)
                    EventManager.callStateDeclined(
                        MiriRenPS.conferenceId,
                        MiriRenPS.currentNo,
                        8
                    )
                    MiriRenPS.instance.calleeCancelState =
                        ConferenceUserState.ConferenceUserStateRefused
                    return
                }
                // roomKey is parsed with toInt(), so a key that is not a decimal integer throws
                // NumberFormatException here.
                MiriRenPSManager.SDK_CONFIG.navigatorEngine?.navigateToInCallByChannelId(
                    currentActivity,
                    MiriRenPSManager.CONFERENCE_CONFIG.roomId,
                    MiriRenPSManager.CONFERENCE_CONFIG.roomKey.toInt()
                )
                // After navigating, a coming-call screen still in front is finished, but only when
                // a navigator engine is set.
                if (null != currentActivity && currentActivity is BasePSActivity && currentActivity.isComingCallActivity()) {
                    if (MiriRenPSManager.SDK_CONFIG.navigatorEngine != null) {
                        (currentActivity as IPSActivity).finishCallActivity()
                    } else {
                        DebugUtils.loge("navigatorEngine is not implements", 2)
                    }
                } else {
                    if (null != currentActivity) {
                        DebugUtils.logI("navigateToInCallByChannelId currentActivity:${currentActivity::class.java.name}", 2)
                    }
                }
            } else {
                MiriRenPSManager.STATE = PSState.CalleeConferenceJoinConferenceWaitingForIM
            }
        } else if (LeiaBoxEngine.getInstance().imManager().getIMState() != IMManager.IMState.IM_CONNECTED_STATE) {
            MiriRenPSManager.STATE = PSState.CalleeConferenceJoinConferenceWaitingForIM
        }
    }

    /**
     * Sends the accept without handlers of its own, so its result is handled wherever
     * requestSimpleObservable handles it.
     */
    fun acceptMiriRenCall() {
        acceptMiriRenCallRequest()
            .requestSimpleObservable()
            .addTo(compositeDisposable)
    }

    fun cancelConference() {
        // Uses MiriRenPS.conferenceId, whereas exit and stop use currentConference.id.
        if (MiriRenPS.conferenceId != -1) {
            // With no conference id and the state CalleeConferenceCancel, the flow releases the
            // account only if a mobile number was set; with no account it goes straight to
            // CalleeConferenceEnd.
            cancelConferenceRequest().requestObservable(
                cancelConferenceOnNext(),
                cancelConferenceOnError()
            ).addTo(compositeDisposable)
        } else if (MiriRenPS.state == PSState.CalleeConferenceCancel) {
            if (MiriRenPS.conferenceConfig.leiaUser.mobile.isNotEmpty()) {
                MiriRenPS.instance.state = PSState.CalleeLeiaAccountReleasing
            } else {
                MiriRenPS.instance.state = PSState.CalleeConferenceEnd
            }
        }
    }

    /**
     * Same pattern as cancelConference but keyed on the current conference id, the
     * CalleeConferenceExit state and isNullString for the mobile check.
     */
    fun exitConference() {
        if (MiriRenPS.conferenceConfig.currentConference.id != -1) {
            exitConferenceRequest().requestObservable(
                exitConferenceOnNext(),
                exitConferenceOnError()
            ).addTo(compositeDisposable)
        } else if (MiriRenPS.state == PSState.CalleeConferenceExit) {
            if (!isNullString(MiriRenPS.conferenceConfig.leiaUser.mobile)) {
                MiriRenPS.instance.state = PSState.CalleeLeiaAccountReleasing
            } else {
                MiriRenPS.instance.state = PSState.CalleeConferenceEnd
            }
        }
    }

    /**
     * Releases the account; its handlers decide the next state.
     */
    fun freeAccount() {
        freeAccountRequest().requestObservable(
            freeAccountOnNext(),
            freeAccountOnError()
        ).addTo(compositeDisposable)
    }

    /**
     * Without a conference id the flow goes straight to account release; in both cases the tag
     * stop below may still be sent.
     */
    fun stopConference() {
        if (MiriRenPS.conferenceConfig.currentConference.id != -1) {
            stopConferenceRequest().requestObservable(
                stopConferenceOnNext(),
                stopConferenceOnError()
            ).addTo(compositeDisposable)
        } else {
            MiriRenPS.instance.state = PSState.CalleeLeiaAccountReleasing
        }
        // The tag request goes out only when flag 64 is set and the stored meeting content is a
        // non-empty JSON string that can be parsed as a MeetingTagEntity.
        if (MiriRenPS.instance.hasFlag(64) && !isNullString(
                SpKeyUtil.getInstance().getMeetingContent()
            ) && GsonUtils.isJSON(SpKeyUtil.getInstance().getMeetingContent())
        ) {
            val meetingTagEntity = GsonUtils.fromJson(
                SpKeyUtil.getInstance().getMeetingContent(),
                MeetingTagEntity::class.java
            )
            stopConferenceTag(meetingTagEntity).requestObservable().addTo(compositeDisposable)
        }
    }

    /**
     * Resets the poll counters and disposes all pending requests and the timer; it should run
     * between calls so a new call does not start with earlier failures counted or old requests
     * still pending.
     */
    fun clear() {
        checkWaitingValid = true
        waitingServerCounter = 0
        compositeDisposable.clear()
        disposableCheckWaiting()
    }

    // The request and handler objects of each step, under the names the flow above uses.
    private fun checkCalleeUpdateStateRequest() = CheckCalleeUpdateStateRequest
    private fun checkCalleeUpdateStateOnNext() = CheckCalleeUpdateStateSuccess
    private fun checkCalleeUpdateStateOnError() = CheckCalleeUpdateStateFailure
    private fun waitingForEnterChannelRequest() = CheckConferenceStateRequest
    private fun waitingForEnterChannelOnNext() = CheckCalleeStateResponseHandler
    private fun waitingForEnterChannelOnError() = CheckCalleeStateErrorHandler
    private fun checkJoinUpdateStateRequest() = CheckJoinStateRequest
    private fun checkJoinUpdateStateOnNext() = CheckJoinStateResponseHandler
    private fun checkJoinUpdateStateOnError() = CheckJoinStateErrorHandler
    /**
     * Both the request and its success handler receive the same token holder passed in by
     * applyAccount.
     */
    private fun applyAccountRequest(token: Ref.ObjectRef<String?>) = ApplyAccountRequest(token)
    private fun applyAccountOnNext(token: Ref.ObjectRef<String?>) = ApplyAccountSuccess(token)
    private fun applyAccountOnError() = ApplyAccountFailure
    private fun loginMiriRenAccountRequest(account: String, secretMd5: String) = LoginWithEncryptedAccount(account, secretMd5)
    private fun loginMiriRenAccountDefault() = LoginWithConferenceUser()
    private fun enterConferenceRequest() = EnterConferenceRequest
    private fun enterConferenceOnNext() = EnterConferenceResponseHandler
    private fun enterConferenceOnError() = EnterConferenceErrorHandler
    private fun startConferenceRequest(config: ConferenceConfig) = StartConferenceRequest(config)
    private fun startConferenceOnNext() = StartConferenceSuccessHandler()
    private fun startConferenceOnError() = StartConferenceErrorHandler()
    private fun acceptMiriRenCallRequest() = AcceptMiriRenCallAction
    /**
     * Cancel and exit objects are built around the shared conferenceConfig, so they act on
     * whatever that config holds when the step runs.
     */
    private fun cancelConferenceRequest() = CancelConferenceRequest(MiriRenPS.conferenceConfig)
    private fun cancelConferenceOnNext() = CancelConferenceSuccess
    private fun cancelConferenceOnError() = CancelConferenceFailure
    private fun exitConferenceRequest() = ExitConferenceRequest(MiriRenPS.conferenceConfig)
    private fun exitConferenceOnNext() = ExitConferenceResponseHandler(MiriRenPS.conferenceConfig)
    private fun exitConferenceOnError() = ExitConferenceErrorHandler(MiriRenPS.conferenceConfig)
    private fun freeAccountRequest() = FreeAccountRequest
    private fun freeAccountOnNext() = FreeAccountResponseHandler
    private fun freeAccountOnError() = FreeAccountErrorHandler
    /**
     * The stop request and its handlers take no arguments, unlike cancel and exit, which are given
     * the conference config.
     */
    private fun stopConferenceRequest() = StopConferenceRequest()
    private fun stopConferenceOnNext() = StopConferenceSuccessHandler()
    private fun stopConferenceOnError() = StopConferenceErrorHandler()
    /**
     * Builds the tag stop from the entity parsed out of the stored meeting content in
     * stopConference.
     */
    private fun stopConferenceTag(meetingTag: MeetingTagEntity) = StopConferenceTagRequest(meetingTag)
}
