/*
 * Drives the caller side of a conference call by issuing one network request per stage and moving
 * the shared MiriRenPS state machine. Most stage methods pass a request, a success handler and a
 * failure handler to one of the request helpers, then add the returned subscription to one shared
 * CompositeDisposable. When a prerequisite is missing, such as conferenceId being -1, the exit,
 * free and cancel methods skip the request and set the state directly to
 * CallerLeiaAccountReleasing or CallerConferenceEnd. clear() cancels every collected subscription
 * at once and can optionally empty the callee list.
 */
package com.cysavan.hileiaps.manager.core

import kotlin.jvm.internal.Ref
import android.util.Log
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.floatview.utils.LifecycleUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.LoginAccount
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.interceptor.SignatureUtils
import com.cysavan.hileiaps.net.model.MeetingTagEntity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.RomUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.hileiaps.utils.addTo
import com.cysavan.hileiaps.utils.isNullString
import com.cysavan.hileiaps.utils.requestDefaultObservable
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.hileiaps.utils.requestSimpleObservable
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.utils.GsonUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.SpKeyUtil
import com.cysavan.publiclib.utils.encrypt.MD5Utils
import io.reactivex.disposables.CompositeDisposable

object CallerRequest {
    /**
     * Shared by every request in this object; CompositeDisposable.clear() disposes pending
     * subscriptions but leaves the container usable, so later stages can still add to it.
     */
    private val compositeDisposable = CompositeDisposable()

    fun checkOnGoing() {
        DebugUtils.logI("check OnGoing start")
        // The same box is handed to both the request and the success handler so they share one
        // mutable value; apply sets a non-null starting value, since an ObjectRef element is
        // otherwise null.
        val account = Ref.ObjectRef<String>().apply { element = "" }
        requestObservable(CheckOnGoingRequest(account), CheckOnGoingSuccess(account), CheckOnGoingFailure).addTo(compositeDisposable)
    }

    fun startCall() {
        DebugUtils.logI("CallerConferenceStart")
        // 在后台弹窗需要授权
        val background = LifecycleUtils.isBackground()
        val backgroundStartAllowed = RomUtils.isBackgroundStartAllowed(LeiaBoxUtils.getContext())
        Log.i("startCall", "state:$background,$backgroundStartAllowed")
        // Only the combination of being in the background and lacking background-start permission
        // aborts; in the foreground, or with permission, the call proceeds to navigation.
        if (background && !backgroundStartAllowed) {
            DebugUtils.logI("application is background and no background permission")
            val errorMessage = LeiaBoxUtils.getContext().getString(R.string.exception_message_background_permission)
            ErrorEventManager.sendErrorMessage(12025, errorMessage)
            MiriRenPS.instance.state = PSState.CallerConferenceEnd
            // Returning here skips navigation after the state has already been set to
            // CallerConferenceEnd.
            return
        }
        val activity = AppManager.getAppManager().currentActivity()
        if (activity != null) {
            MiriRenPS.getSDKConfig().navigatorEngine?.navigateToMakingCall(activity, MiriRenPS.conferenceConfig.beCaller)
        } else {
            ErrorEventManager.sendErrorMessage(12001,
                    R.string.exception_activity_is_finishing)
            // The last activity is looked up only to log its class name for diagnosis; it is not
            // used to navigate.
            val lastActivity = AppManager.getAppManager().lastActivity
            MiriRenPS.instance.state = PSState.CallerConferenceEnd
            lastActivity?.run {
                DebugUtils.logI("startCall LastActivity is :${this.componentName.className}", 1)
            } ?: run {
                DebugUtils.logI("startCall LastActivity is Null:")
            }
            CallEventCore.sendFailMessage("checkOnGoing: currentActivity is null")
        }
    }

    fun applyAccount() {
        DebugUtils.logI("CallerApplyAccount start")
        val account = Ref.ObjectRef<String>().apply { element = "" }
        // Uses the same shared-box pattern as checkOnGoing, but through requestDefaultObservable.
        requestDefaultObservable(ApplyAccountCall(account), ApplyAccountSuccessHandler(account), ApplyAccountFailureHandler).addTo(compositeDisposable)
    }

    fun loginMiriRenAccount() {
        DebugUtils.logI("Caller loginMiriRenAccount start aesMode:${MiriRenPS.getSDKConfig().aesMode}")
        // The start time is stored before the request, so it is recorded whichever branch runs.
        MiriRenPS.externalConfig.loginMiriRenTime = System.currentTimeMillis()
        if (MiriRenPS.getSDKConfig().aesMode) {
            // In aesMode the body is a JSON-serialized LoginAccount built from the mobile,
            // password, a fresh timestamp and a nonce, sent together with the MD5 of the
            // configured secret; otherwise a parameterless start action is used.
            requestSimpleObservable(LoginMiriRenAccountAction(
                    GsonUtils.toJson(LoginAccount(
                            MiriRenPS.conferenceConfig.leiaUser.mobile,
                            MiriRenPS.getSDKConfig().loginPassword, SignatureUtils.getTimestamp(),
                            SignatureUtils.getNonce())), MD5Utils.md5(MiriRenPS.getSDKConfig().secret)))
                    .addTo(compositeDisposable)
        } else {
            requestSimpleObservable(LoginMiriRenAccountStart).addTo(compositeDisposable)
        }
    }

    fun applyConference() {
        DebugUtils.logI("applyConference start callResolution:${MiriRenPS.conferenceConfig.callResolution}")
        requestDefaultObservable(ApplyConferenceRequest, ApplyConferenceSuccess, ApplyConferenceFailure).addTo(compositeDisposable)
    }

    fun addMember() {
        DebugUtils.logI("addMember start")
        val listBeCaller = MiriRenPS.conferenceConfig.beCaller
        // For callees with userIDs a and b, the IDs are joined by connectString, and stringMap
        // becomes a JSON object of id to name; associate keeps only the last name when a userID
        // repeats.
        val stringNameInvite = StringUtils.connectString(listBeCaller.map {
            it.userID
        })
        val stringMap = GsonUtils.toJson(listBeCaller.associate { it.userID to it.name })
        requestDefaultObservable({
            apiService.inviteMembers(MiriRenPS.conferenceId.toString(), MiriRenPS.currentNo, stringNameInvite,
                    stringMap)
        }, AddMemberSuccessHandler, AddMemberFailureHandler).addTo(compositeDisposable)
    }

    fun startConference() {
        // Resetting the stored meeting content under the same flag that stopConference checks
        // keeps a stale tag from an earlier meeting from being sent at stop.
        if (MiriRenPS.instance.hasFlag(64)) {
            SpKeyUtil.getInstance().meetingContent = ""
        }
        MiriRenPS.conferenceConfig.also {
            DebugUtils.logI("Caller startConference roomId:${it.roomId}", 1)
            requestObservable(StartConferenceRequest(it), StartConferenceSuccess, StartConferenceError)
                    .addTo(compositeDisposable)
        }
    }

    fun cancelConference() {
        DebugUtils.logI("CallerCancelConference", 1)
        MiriRenPS.conferenceConfig.also {
            // Three cases: an existing conference is cancelled remotely; with no conference but an
            // account mobile, release of the account begins; with neither, the call ends at once.
            if (MiriRenPS.conferenceId != -1) {
                requestObservable(CancelConferenceRequest(it), CancelConferenceDone, CancelConferenceFailure).addTo(compositeDisposable)
            } else if (it.leiaUser.mobile.isNotEmpty()) {
                DebugUtils.logI("CallerCancelConference", 4)
                MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
            } else {
                DebugUtils.logI("CallerCancelConference", 5)
                MiriRenPS.instance.state = PSState.CallerConferenceEnd
            }
        }
    }

    fun exitConference() {
        // A conferenceId of -1 means there is nothing to exit, so control goes straight to account
        // release.
        if (MiriRenPS.conferenceId != -1) {
            requestObservable(ExitConferenceRequest(MiriRenPS.conferenceConfig), ExitConferenceSuccess, ExitConferenceError)
                .addTo(compositeDisposable)
        } else {
            DebugUtils.logI("CallerExitConference", 3)
            MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
        }
    }

    fun stopConference() {
        // The stop request and the tag request are subscribed independently, so their completion
        // order is not fixed.
        requestObservable(StopConferenceRequest(), StopConferenceSuccess, StopConferenceError).addTo(compositeDisposable)
        // The null and isJSON checks come before fromJson, so parsing only runs on stored content
        // that passes both.
        if (MiriRenPS.instance.hasFlag(64)
                && !SpKeyUtil.getInstance().meetingContent.isNullString()
                && GsonUtils.isJSON(SpKeyUtil.getInstance().meetingContent)) {
            val meetingEntity: MeetingTagEntity = GsonUtils.fromJson(SpKeyUtil.getInstance().meetingContent,
                    MeetingTagEntity::class.java)
            DebugUtils.logI("stopConference2:${MiriRenPS.conferenceConfig.currentConference.id}", 2)
            // The tag request object is built and then invoked through its operator call; only a
            // success handler, StopConferenceClearContent, is supplied.
            requestObservable({
                StopConferenceTagRequest(meetingEntity)()
            }, StopConferenceClearContent).addTo(compositeDisposable)
        }
    }

    fun freeConference() {
        if (MiriRenPS.conferenceId != -1) {
            requestObservable(FreeConferenceRequest, FreeConferenceSuccess, FreeConferenceError).addTo(compositeDisposable)
        } else {
            DebugUtils.logI("CallerFreeConference", 3)
            MiriRenPS.instance.state = PSState.CallerLeiaAccountReleasing
        }
    }

    fun freeAccount() {
        MiriRenPS.conferenceConfig.also {
            // This method checks the account id rather than the conferenceId; -1 means no account
            // was applied, so the call ends without a release request.
            if (it.leiaUser.id != -1) {
                requestObservable(FreeAccountRequest, FreeAccountSuccess, FreeAccountError).addTo(compositeDisposable)
            } else {
                DebugUtils.logI("CallerFreeAccount", 3)
                MiriRenPS.instance.state = PSState.CallerConferenceEnd
            }
        }
    }

    /**
     * With the default true, only the subscriptions are cleared; clear(false) also empties the
     * beCaller list.
     */
    fun clear(saveCalleeList: Boolean = true) {
        compositeDisposable.clear()
        if (saveCalleeList) {
            return
        }
        MiriRenPS.conferenceConfig.beCaller.clear()
    }

}
