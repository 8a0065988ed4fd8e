/*
 * Runs repeated, throttled network checks that keep the account and conference sessions alive,
 * find incoming calls, follow caller and callee waiting states, watch a call in progress and
 * upload device details. Each public check is written to be called again and again: per-task
 * counters skip calls until a configured threshold, and "Valid" flags stop a second request of the
 * same kind while one is still in flight. Responses flow back into MiriRenPS state and
 * conferenceConfig counters and go out as EventManager, ErrorEventManager and CallEventCore
 * notifications. Every subscription goes into one CompositeDisposable, so clear() both cancels
 * pending work and resets the shared counters and flags.
 */
package com.cysavan.hileiaps.manager.core

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.data.TicketArray
import com.cysavan.hileiaps.manager.enums.ConferenceState
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.CallEventCore
import com.cysavan.hileiaps.net.api.apiKeepService
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.net.model.StateResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.DeviceUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.requestDefaultObservable
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.publiclib.base.AppManager
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.NetworkUtils
import com.cysavan.publiclib.utils.SpKeyUtil

import io.reactivex.disposables.CompositeDisposable

/**
 * All state lives in this object, so the counters, flags and the timing window are shared by every
 * caller for the life of the process until clear() resets them.
 */
internal object KeepRequest {
    /**
     * Every request made here is added to this container so clear() can cancel them all at once;
     * RxJava's clear() disposes the current members but leaves the container usable for later
     * requests.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Throttle counters: a method raises its counter on each call and sends only when the counter
     * reaches its configured period, then sets it back to 0. For example, with sniffConferenceTime
     * 3, calls 1 and 2 return early and call 3 sends.
     */
    private var uploadDeviceCount = 0
    private var sniffConferenceCount = 0
    private var updateTickCount = 0

    /**
     * True when checkCallerAnswer has no checkConferenceState request outstanding. It is set false
     * when the request lambda runs and true again in both callbacks.
     */
    var checkWaitingValid = true
    /**
     * Each of these flags allows one outstanding request for its task. sniffConferenceServerValid
     * instead records whether the last sniff succeeded, so a network exception is reported once
     * when sniffing starts to fail and once when it recovers.
     */
    private var sniffConferenceValid = true
    private var sniffConferenceServerValid = true
    private var postDeviceValid = true
    private var updateTickValid = true
    /**
     * Average of diffTick in milliseconds over a full window from calculateTick. It stays at its
     * last value, which starts at 0, until the window holds tickCapacity samples. clear() does not
     * reset it.
     */
    internal var netDelay = 0

    private var tickCapacity=50
    /**
     * Rolling window of request timings. calculateTick keeps it at no more than tickCapacity
     * entries by dropping the oldest one.
     */
    private var tickQueue = ArrayDeque<TicketArray>(tickCapacity)

    /**
     * Sends one account keep-alive per call, with no throttle and no in-flight guard. It sends
     * only when an activity exists, the network is up, the SDK is not stopping, mobile and
     * currentNo are set and the state value is above MainRunning. The response is ignored.
     */
    fun keepAccountAlive() {
        if (AppManager.getAppManager().lastActivity == null) {
            return
        }
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext())) {
            return
        }
        if (MiriRenPS.instance.isStoppingState()) {
            return
        }
        if (MiriRenPS.conferenceConfig.leiaUser.mobile.isNotEmpty() && MiriRenPS.currentNo.isNotEmpty() && (MiriRenPS.state.value > PSState.MainRunning.value)) {
            ExtUtils.addTo(
                requestObservable(
                    { apiKeepService.keepAccount(MiriRenPS.currentNo) }),
                compositeDisposable
            )
        }
    }

    /**
     * Brings the stored largestTick forward to the newest lastUpdateTick that the server reports
     * after it. It only runs when scheduleConfig is on.
     */
    fun updateLargestTick() {
        if (!MiriRenPS.externalConfig.scheduleConfig) {
            return
        }
        // The counter is reset before the in-flight check, so a period that falls while a request
        // is pending is skipped. For example, with updateTickTime 5, call 5 sends, but only if the
        // previous request has finished.
        updateTickCount++
        if (updateTickCount < MiriRenPS.sdkConfig.updateTickTime) {
            return
        }
        updateTickCount = 0
        if (!updateTickValid) {
            return
        }
        updateTickValid = false
        // Nothing is sent on this path, so the flag is restored here or no later cycle could ever
        // send.
        if (ExtUtils.isNullString(MiriRenPS.currentNo)) {
            updateTickCount = 0
            updateTickValid = true
            return
        }
        var largestTick = SpKeyUtil.getInstance().largestTick
        // A stored value of 0 means no tick has been recorded yet, so there is no point to query
        // from.
        if (largestTick == 0L) {
            updateTickCount = 0
            updateTickValid = true
            return
        }
        ExtUtils.addTo(requestObservable({
            apiKeepService.scheduleLastUpdated(
                MiriRenPS.currentNo, 100, largestTick
            )
        }, success = {
            if (it != null && it.items.isNotEmpty()) {
                // Keeps the maximum. For example, stored 100 with items 90, 150 and 120 gives 150.
                // The value is only saved when the list is non-empty.
                it.items.forEach { item ->
                    if (item.lastUpdateTick > largestTick) {
                        largestTick = item.lastUpdateTick
                    }
                }
                SpKeyUtil.getInstance().largestTick = largestTick
            }
            updateTickValid = true
        }, error = {
            updateTickValid = true
        }), compositeDisposable)
    }

    /**
     * Same guards as keepAccountAlive, but it also needs a conference. conferenceId -1 means there
     * is none. Each call that passes sends one keep-alive, with no throttle.
     */
    fun keepConferenceAlive() {
        if (AppManager.getAppManager().lastActivity == null) {
            return
        }
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext())) {
            return
        }
        if (ExtUtils.isNullString(MiriRenPS.currentNo) || MiriRenPS.conferenceId == -1) {
            return
        }
        if (MiriRenPS.state.value > PSState.MainRunning.value) {
            ExtUtils.addTo(requestObservable({
                apiKeepService.keepConference(
                    MiriRenPS.currentNo,
                    MiriRenPS.conferenceId.toString()
                )
            }), compositeDisposable)
            return
        }
    }

    /**
     * 轮询检查呼叫
     */
    fun checkComingCall() {
        if (AppManager.getAppManager().lastActivity == null) {
            return
        }
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext())) {
            return
        }
        if(MiriRenPS.instance.isStoppingState()) {
            return
        }
        // When not idle with a number, polling starts fresh: the counter and both flags are reset,
        // so an old failure will not trigger a recovery report later.
        if (!readyState()) {
            sniffConferenceCount = 0
            sniffConferenceValid = true
            sniffConferenceServerValid = true
            return
        }
        // Only every sniffConferenceTime-th ready call goes on, and then only if the previous
        // sniff has finished.
        sniffConferenceCount++
        if (sniffConferenceCount < MiriRenPS.sdkConfig.sniffConferenceTime) {
            return
        }
        sniffConferenceCount = 0
        if (!sniffConferenceValid) {
            return
        }
        sniffConferenceValid = false
        // Timing sample for calculateTick. startTick is taken inside the request lambda, so it is
        // recorded when that lambda runs.
        val array = TicketArray()
        ExtUtils.addTo(requestDefaultObservable({
            array.startTick=System.currentTimeMillis()
            apiKeepService.sniffConference(MiriRenPS.currentNo)
        }, {
            // First success after a failed run: reports a network exception with code 0 and an
            // empty message before marking the server reachable again.
            if (!sniffConferenceServerValid) {
                EventManager.netWorkException("checkComingCall", 0,"")
            }
            sniffConferenceServerValid = true
            sniffConferenceValid = true
            // The state may have changed while the request was pending. If it is no longer ready,
            // the result and the timing sample are dropped.
            if (!readyState()) {
                return@requestDefaultObservable
            }
            // The server tick is passed on as seconds; calculateTick multiplies it by 1000.
            calculateTick(array,it.tick)
            // An empty offer clears lastConferenceId to -1, which lets the next offer through the
            // check below.
            if (it.data == null || it.data?.wanted.isNullOrEmpty()) {
                MiriRenPS.sdkConfig.lastConferenceId = -1
                return@requestDefaultObservable
            }
            it.data?.let {
                // A lastConferenceId other than -1 means an incoming conference is already being
                // handled, so new offers are ignored until it is cleared to -1.
                if (MiriRenPS.sdkConfig.lastConferenceId != -1) {
                    return@requestDefaultObservable
                }
                // The offer list is replaced and its first entry becomes the current conference.
                // If the SDK was paused, pauseMark records that before the state moves to
                // CalleeConferenceComingCall.
                MiriRenPS.conferenceConfig.wantedConferences.clear()
                MiriRenPS.conferenceConfig.wantedConferences.addAll(it.wanted)
                MiriRenPS.conferenceConfig.currentConference = it.wanted[0]
                if (MiriRenPS.state == PSState.MainPaused) {
                    MiriRenPS.pauseMark = true
                }
                DebugUtils.loge("checkComingCall id:${MiriRenPS.conferenceConfig.currentConference.id}")
                MiriRenPS.instance.state = PSState.CalleeConferenceComingCall
            }
        }, {
            sniffConferenceValid = true
            if (!readyState()) {
                return@requestDefaultObservable
            }
            // No server tick on failure, so serverTick is 0 and diffTick is the whole round trip.
            calculateTick(array)
            val errorMsg = "checkComingCall ${MiriRenPS.state},errorMsg:${it.errorMsg}"
            // Only the first failure of a run is reported and sent as a fail message. Later ones
            // are just logged until a success sets sniffConferenceServerValid back to true.
            if (sniffConferenceServerValid) {
                EventManager.netWorkException("checkComingCall", it.errCode,it.errorMsg)
                CallEventCore.sendFailMessage(errorMsg)
            } else {
                DebugUtils.loge(errorMsg)
            }
            sniffConferenceServerValid = false
        }), compositeDisposable)
    }


    /**
     * 记录一次请求耗时，队列满后计算平均网络延迟
     */
    internal fun calculateTick(tick: TicketArray,serverTick:Float=0f) {
        // Example: startTick 1000 and endTick 1300 with serverTick 0.12 gives 120 ms on the server
        // and a diffTick of 180 ms.
        tick.endTick = System.currentTimeMillis()
        tick.serverTick =(serverTick*1000).toLong()
        tick.diffTick=(tick.endTick-tick.startTick)-tick.serverTick
        // Evicting before adding keeps the size at tickCapacity or below.
        if(tickQueue.size==tickCapacity) {
            tickQueue.removeFirst()
        }
        tickQueue.addLast(tick)
        // The average is only computed on a full window, as an integer division. For example, 50
        // samples summing to 9000 give a netDelay of 180.
        if(tickQueue.size==tickCapacity){
            var netDelay1=0
            for (tt in tickQueue){
                netDelay1+=tt.diffTick.toInt()
            }
            netDelay=netDelay1/tickCapacity
        }
    }


    internal fun uploadDeviceInfo() {
        // When uploads are disabled or the SDK is in MainInit, the throttle is reset so uploading
        // starts clean later. Offline calls return before the counter, so they do not count toward
        // uploadDeviceTime.
        if (!MiriRenPS.sdkConfig.needUploadDeviceInfo || MiriRenPS.state == PSState.MainInit) {
            postDeviceValid = true
            uploadDeviceCount = 0
            return
        }
        if (!NetworkUtils.isConnected(LeiaBoxUtils.getContext())) {
            return
        }
        uploadDeviceCount++
        if (uploadDeviceCount < MiriRenPS.sdkConfig.uploadDeviceTime) {
            return
        }
        uploadDeviceCount = 0
        if (!postDeviceValid) {
            return
        }
        postDeviceValid = false
        ExtUtils.addTo(requestObservable({
            val deviceInfo = DeviceUtils.getDevice()
            // An empty number or name is sent as null rather than an empty string.
            val no = if (!ExtUtils.isNullString(MiriRenPS.currentNo)) MiriRenPS.currentNo else null
            val name = if (!ExtUtils.isNullString(MiriRenPS.currentName)) MiriRenPS.currentName else null
            // Reports netDelay from calculateTick along with a device snapshot. Latitude and
            // longitude come from MiriRenPSManager.EXTERNAL_CONFIG, not from
            // MiriRenPS.externalConfig.
            apiKeepService.postDeviceInfo(
                "2.1.19_240425",
                "android",
                DeviceUtil.getSystemVersion(), //系统版本
                deviceInfo.model, //设备型号
                MiriRenPSManager.EXTERNAL_CONFIG.latitude, // 纬度
                MiriRenPSManager.EXTERNAL_CONFIG.longitude, // 经度
                no,
                name,
                netDelay,
                deviceInfo.connectionType, // 当前连接类型
                deviceInfo.batteryLevel, // 电池电量
                deviceInfo.memorySize, // 内存大小
                deviceInfo.freeMemory, // 剩余内存
                deviceInfo.storageSize, // 存储大小
                deviceInfo.freeStorage, // 剩余存储
                "${deviceInfo.batteryTemperature}", // 电池温度
                deviceInfo.timezone, // 时区
                deviceInfo.packageName, // 包名
                deviceInfo.applicationName, // 应用名称
                deviceInfo.appVersion // 应用版本
            )
        }, {
            // If the state fell back to MainInit while the request was pending, the flag stays
            // false here. The next call in MainInit resets it at the top of the method.
            if (MiriRenPS.state == PSState.MainInit) {
                return@requestObservable
            }
            postDeviceValid = true
        }, {
            if (MiriRenPS.state == PSState.MainInit) {
                return@requestObservable
            }
            postDeviceValid = true
            DebugUtils.loge("upload DeviceInfo errorMsg:${it.errorMsg}", 2)

        }), compositeDisposable)
    }

    /**
     * Idle states (paused or running) with a current number. The incoming-call sniff only runs in
     * these states.
     */
    internal fun readyState(): Boolean {
        return ((MiriRenPS.state == PSState.MainPaused || MiriRenPS.state == PSState.MainRunning) && MiriRenPS.currentNo.isNotEmpty())
    }

    internal fun isWaitingJoinConference(): Boolean {
        return (MiriRenPS.state == PSState.CalleeConferenceWaitJoinConference) || (MiriRenPS.state == PSState.JoinMeetingWaitingJoinConference)
    }

    /**
     * Caller side: waiting for members of a known conference, with a current number.
     */
    internal fun isWaitingMemberAdd(): Boolean {
        return (MiriRenPS.state == PSState.CallerConferenceWaitingMember && MiriRenPS.currentNo.isNotEmpty() && MiriRenPS.conferenceId != -1)
    }

    /**
     * Caller-side poll while members are joining. Each call that passes both guards counts toward
     * timeoutCount. Because the in-flight check comes first, calls made while a request is pending
     * are not counted. With timeoutCount 30, the 31st counted call reports a member timeout and
     * sets callerCancelState. The counter is not reset here.
     */
    fun checkCallerAnswer() {
        if (!isWaitingMemberAdd()) {
            return
        }
        if (!checkWaitingValid) {
            return
        }
        MiriRenPS.conferenceConfig.waitingCounter++
        if (MiriRenPS.conferenceConfig.waitingCounter > MiriRenPS.sdkConfig.timeoutCount) {
            val errorMsg = String.format(
                LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_members),
                LeiaBoxUtils.getContext().getString(R.string.exception_message_member_timeout)
            )
            val callFailMsg =
                LeiaBoxUtils.getContext().getString(R.string.exception_message_member_timeout)
            ErrorEventManager.sendErrorMessage(12018,callFailMsg)
            EventManager.callStateCancelled(MiriRenPS.conferenceId, 6)
            MiriRenPS.instance.callerCancelState = ConferenceUserState.ConferenceUserStateTimeout
            CallEventCore.sendFailMessage(errorMsg)
            return
        }
        ExtUtils.addTo(requestObservable({
            // Cleared inside the request lambda, so the guard above holds until one of the
            // callbacks sets it back.
            checkWaitingValid = false
            apiKeepService.checkConferenceState(MiriRenPS.conferenceId.toString(), MiriRenPS.currentNo)
        }, {
            checkWaitingValid=true
            // The caller may have left the waiting state while the request was pending, so the
            // response is ignored.
            if (!isWaitingMemberAdd()) {
                return@requestObservable
            }
            if (it != null) {
                DebugUtils.logI("checkCallerAnswer:${it.conference.creater}", 1)
                // A success resets the count of consecutive server failures before the state is
                // checked.
                MiriRenPS.conferenceConfig.waitingServerCounter = 0
                checkCallerConferenceState(it)
            }
        }, {
            DebugUtils.loge("checkCallAnswer errorMsg:${it.errorMsg}", 2)
            checkWaitingValid=true
            if (!isWaitingMemberAdd()) {
                return@requestObservable
            }
            // Two consecutive failures cancel the call: the first returns here and the second goes
            // on. This counter is shared with checkCalleeAndInviteWaiting, which waits for a third
            // failure.
            MiriRenPS.conferenceConfig.waitingServerCounter++
            if (MiriRenPS.conferenceConfig.waitingServerCounter < 2) {
                return@requestObservable
            }
            val errorMsg = String.format(
                LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_members),
                it.errorMsg
            )
            ErrorEventManager.sendNetworkTips(12019)
            EventManager.netWorkException("checkCallerAnswer",it.errCode,it.errorMsg)
            EventManager.callStateCancelled(MiriRenPS.conferenceId, 7)
            MiriRenPS.cancelCode=ConferenceUserState.ConferenceUserStateTerminate
            MiriRenPS.instance.state = PSState.CallerConferenceCancel
            CallEventCore.sendFailMessage(errorMsg)
        }), compositeDisposable)
    }


    /**
     * True for another member, not the current number, whose state is Accepted.
     */
    private fun checkCalleeAccepted(item: MemberRes): Boolean {
        return item.memberID != MiriRenPS.currentNo && item.state == ConferenceUserState.ConferenceUserStateAccepted.value
    }

    /**
     *  主叫等待成员加入时检查会议状态
     */
    internal fun checkCallerConferenceState(stateResponse: StateResponse) {
        // Offline detection is only on when externalConfig.sniffCount is above 0. From the
        // sniffCount-th response onward, each response checks whether any other member has a
        // sniffTime. If none does, it reports the member offline and shows a toast. The counter is
        // not reset, so this repeats on every later response.
        if (isWaitingMemberAdd() && stateResponse.conference.members.isNotEmpty() && MiriRenPS.externalConfig.sniffCount > 0) {
            MiriRenPS.conferenceConfig.sniffCount++
            if (MiriRenPS.conferenceConfig.sniffCount >= MiriRenPS.externalConfig.sniffCount) {
                var flag = false
                stateResponse.conference.members.forEach {
                    if (it.memberID != MiriRenPS.currentNo && !(ExtUtils.isNullString(it.sniffTime))
                    ) {
                        flag = true
                    }
                }
                if (!flag) {
                    val text = if (!ExtUtils.isNullString(MiriRenPS.externalConfig.sniffToast)) {
                        MiriRenPS.externalConfig.sniffToast
                    } else LeiaBoxUtils.getContext().getString(R.string.offline_toast)
                    EventManager.callMemberOffline(stateResponse.conference.id)
                    ToastUtils.show(text)
                }
            }
        }
        // With at least two members in MembersReady, every accepted callee is called with its
        // leiaID and announced by joined member IDs. With fewer members, the conference detail is
        // fetched to find out why.
        if (stateResponse.conference.members.size >= 2) {
            if (stateResponse.conference.state == ConferenceState.ConferenceStateMembersReady.value) {
                val leiaIdList by lazy { ArrayList<String>() }
                // Both lists are filled in member order, so the same index in each refers to the
                // same member.
                val memberIdList by lazy { ArrayList<String>() }
                stateResponse.conference.members.forEach {
                    if (checkCalleeAccepted(it)) {
                        leiaIdList.add(it.leiaID)
                        memberIdList.add(it.memberID)
                    }
                }
                if (leiaIdList.isNotEmpty()) {
                    MiriRenPS.instance.callMiriRen(leiaIdList)
                }
                if (memberIdList.isNotEmpty()) {
                    val id = stateResponse.conference.id
                    val member = StringUtils.connectString(memberIdList)
                    EventManager.calleeAcceptConference(id, member)
                }
            }
        } else {
            DebugUtils.logI("state: \u6210\u5458 \u5c0f\u4e8e2\u4eba", 1)
            checkConferenceDetail()
        }

    }

    /**
     * Looks for the first other member who refused, timed out or hit a system error, and cancels
     * the caller's call. Each case uses its own error code and message. The first match in member
     * order ends processing.
     */
    private fun checkConferenceDetail() {
        ExtUtils.addTo(requestObservable({
            apiService.getConferenceDetail(MiriRenPS.conferenceId.toString())
        }, {
            DebugUtils.logI("state: \u6210\u5458 ${MiriRenPS.state}", 1)
            // The caller may have stopped waiting while the request was pending; only a
            // still-waiting caller is cancelled.
            if (isWaitingMemberAdd() && it != null && it.members.isNotEmpty()) {
                it.members.forEach { res ->
                    DebugUtils.logI("state:${res.state},${MiriRenPS.currentNo},${res.memberID}", 1)
                    if (res.memberID != MiriRenPS.currentNo && res.state == ConferenceUserState.ConferenceUserStateRefused.value) {
                        val errorMsg = String.format(
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_members),
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_member_refused)
                        )
                        val callFailMsg =
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_member_refused)
                        ErrorEventManager.sendErrorMessage(12016,callFailMsg)
                        EventManager.callStateCancelled(MiriRenPS.conferenceId, 7)
                        MiriRenPS.instance.callerCancelState =
                            ConferenceUserState.ConferenceUserStateTerminate
                        CallEventCore.sendFailMessage(errorMsg)
                        return@requestObservable
                    } else if (res.memberID != MiriRenPS.currentNo && res.state == ConferenceUserState.ConferenceUserStateTimeout.value) {
                        val errorMsg = String.format(
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_members),
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_member_timeout)
                        )
                        val callFailMsg =
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_member_timeout)
                        ErrorEventManager.sendErrorMessage(12017,callFailMsg)
                        EventManager.callStateCancelled(MiriRenPS.conferenceId, 6)
                        MiriRenPS.instance.callerCancelState =
                            ConferenceUserState.ConferenceUserStateTerminate
                        CallEventCore.sendFailMessage(errorMsg)
                        return@requestObservable
                    } else if (res.memberID != MiriRenPS.currentNo && res.state == ConferenceUserState.ConferenceUserStateSystemError.value) {
                        val errorMsg = String.format(
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_members),
                            LeiaBoxUtils.getContext().getString(R.string.exception_message_member_system_error)
                        )
                        // Unlike the two cases above, this one sends a network tip rather than an
                        // error message with text.
                        ErrorEventManager.sendNetworkTips(12017)
                        EventManager.callStateCancelled(MiriRenPS.conferenceId, 6)
                        MiriRenPS.instance.callerCancelState =
                            ConferenceUserState.ConferenceUserStateTerminate
                        CallEventCore.sendFailMessage(errorMsg)
                        return@requestObservable
                    }
                }
            }
        }, {
            // Unlike the success path, the failure path does not check the state before sending
            // the fail message.
            DebugUtils.logI("getConferenceDetail state: \u6210\u5458 ${it.errorMsg}", 1)
            CallEventCore.sendFailMessage("checkCallerConferenceState error")
            EventManager.netWorkException("checkCallerConferenceDetail",it.errCode,it.errorMsg)

        }), compositeDisposable)
    }

    /**
     * Callee or join-meeting poll while waiting to join. Each call that passes the guard sends a
     * request, with no throttle or in-flight flag. Results go to checkConferenceState.
     */
    fun checkCalleeAndInviteWaiting() {
        if (!isWaitingJoinConference()||ExtUtils.isNullString(MiriRenPS.currentNo) || MiriRenPS.conferenceId == -1) {
            return
        }
        ExtUtils.addTo(requestObservable(
            {
                apiService.checkConferenceState(
                    MiriRenPS.conferenceId.toString(),
                    MiriRenPS.currentNo
                )
            }, {
                if(!isWaitingJoinConference()){
                    return@requestObservable
                }
                MiriRenPS.conferenceConfig.waitingServerCounter = 0
                if (it != null) checkConferenceState(it)
            }, {
                if(!isWaitingJoinConference()){
                    return@requestObservable
                }
                // The third consecutive failure, shared with checkCallerAnswer through
                // waitingServerCounter, declines with a system error. The exception report and log
                // below run on every failure, including the earlier ones.
                MiriRenPS.conferenceConfig.waitingServerCounter++
                if (MiriRenPS.conferenceConfig.waitingServerCounter > 2) {
                    val errorMsg = String.format(
                        LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_conference),
                        it.errorMsg
                    )
                    ErrorEventManager.sendNetworkTips(11009)
                    EventManager.callStateDeclined(MiriRenPS.conferenceId, MiriRenPS.currentNo, 3)
                    MiriRenPS.instance.calleeCancelState =
                        ConferenceUserState.ConferenceUserStateSystemError
                    CallEventCore.sendFailMessage(errorMsg)
                }
                EventManager.netWorkException("checkCalleeAndInviteWaiting",it.errCode,it.errorMsg)
                DebugUtils.loge("checkCalleeAndInviteWaiting errorMsg:${it.errorMsg}", 3)
            }), compositeDisposable)
    }


    /**
     * Moves a waiting callee or meeting joiner on, based on its own member entry. If that entry is
     * missing, or its state is not handled, nothing happens and the next poll tries again.
     * Conference states other than those listed are ignored.
     */
    internal fun checkConferenceState(stateResponse: StateResponse) {
        when (stateResponse.conference.state) {
            ConferenceState.ConferenceStateMembersReady.value,
            ConferenceState.ConferenceStateTalking.value -> {//被呼叫
                if (stateResponse.conference.members.size >= 2) {
                    DebugUtils.logI("被呼叫：${stateResponse.conference.channelID},${stateResponse.conference.channelKey}", 2)
                    stateResponse.conference.members.forEach {
                        if (MiriRenPS.currentNo == it.memberID) {
                            when (it.state) {
                                ConferenceUserState.ConferenceUserStateAccepted.value -> {
                                    DebugUtils.logI("ConferenceUserStateAccepted state:${MiriRenPS.state}",1)
                                    // A callee needs either a session id or both channel ID and
                                    // key to go on. Without them the state is left as it is, so a
                                    // later poll can try again once the channel is assigned.
                                    if (MiriRenPS.state == PSState.CalleeConferenceWaitJoinConference) {
                                         if (!ExtUtils.isNullString(MiriRenPS.conferenceConfig.mSessionId)){
                                             DebugUtils.logI("CalleeConferenceLaunchLeiaTalking ",1)
                                             MiriRenPS.instance.state=PSState.CalleeConferenceWaitingJoinChannel
                                         } else if(!ExtUtils.isNullString(stateResponse.conference.channelID) && !ExtUtils.isNullString(stateResponse.conference.channelKey)){
                                             DebugUtils.logI("CalleeConferenceLaunchLeiaTalking ",1)
                                             // The channel is stored as roomId/roomKey before the
                                             // state change, so the join step after it can use
                                             // them.
                                             MiriRenPS.conferenceConfig.roomId = stateResponse.conference.channelID ?: ""
                                             MiriRenPS.conferenceConfig.roomKey = stateResponse.conference.channelKey ?: ""
                                             MiriRenPS.instance.state=PSState.CalleeConferenceWaitingJoinChannel
                                         }
                                    } else if (MiriRenPS.state == PSState.JoinMeetingWaitingJoinConference) {
                                        DebugUtils.logI("JoinMeetingWaitingJoinChannel ",1)
                                        MiriRenPS.instance.state=PSState.JoinMeetingWaitingJoinChannel
                                    }
                                    return
                                }
                                ConferenceUserState.ConferenceUserStateRefused.value, ConferenceUserState.ConferenceUserStateTimeout.value,
                                ConferenceUserState.ConferenceUserStateSystemError.value -> {
                                    val errorMsg = String.format(
                                        LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_conference),
                                        LeiaBoxUtils.getContext().getString(R.string.exception_message_conference_state_error)
                                    )
                                    ErrorEventManager.sendNetworkTips(11008)
                                    EventManager.callStateDeclined(MiriRenPS.conferenceId, MiriRenPS.currentNo, 3)
                                    MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateSystemError
                                    CallEventCore.sendFailMessage(errorMsg)
                                }
                            }
                            // Only the current member's entry matters. Any other state of that
                            // entry ends processing without a change.
                            return
                        }
                    }
                } else {
                    // A ready or talking conference with fewer than two members cannot be joined,
                    // so the callee declines with a system error.
                    val errorMsg = String.format(
                        LeiaBoxUtils.getContext().getString(R.string.exception_message_waiting_conference),
                        LeiaBoxUtils.getContext().getString(R.string.exception_message_conference_fewer_member)
                    )
                    ErrorEventManager.sendNetworkTips(11007)
                    EventManager.callStateDeclined(MiriRenPS.conferenceId, MiriRenPS.currentNo, 3)
                    MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateSystemError
                    CallEventCore.sendFailMessage(errorMsg)
                }
            }
            // A cancelled conference ends the wait with a refused cancel state and code 6.
            ConferenceState.ConferenceStateCancelled.value ->{
                val errorMsg = LeiaBoxUtils.getContext().getString(R.string.exception_message_conference_finish)
                ErrorEventManager.sendErrorMessage(11016,errorMsg)
                EventManager.callStateDeclined(MiriRenPS.conferenceId, MiriRenPS.currentNo, 6)
                CallEventCore.sendFailMessage(errorMsg)
                MiriRenPS.instance.calleeCancelState=ConferenceUserState.ConferenceUserStateRefused
            }
        }
    }


    /**
     *  通话中检查会议状态，成员不足或会议结束时结束通话
     */
    fun checkTalkingState() {
        // Only polls during a call. The role is taken from the state: CallerConferenceTalking ends
        // as caller, and any other in-call state ends as callee.
        if (!MiriRenPS.instance.isInCalling()) {
            return
        }
        ExtUtils.addTo(requestDefaultObservable({
            apiKeepService.checkConferenceState(MiriRenPS.conferenceId.toString(), MiriRenPS.currentNo)
        }, {
            if(!MiriRenPS.instance.isInCalling()) {
                return@requestDefaultObservable
            }
            // retCode 2001 is logged and skipped. Any other non-zero retCode is skipped without a
            // log, so neither ends the call.
            if(it.retCode==2001){
                DebugUtils.logI("caller conference busy",1)
                return@requestDefaultObservable
            }
            if(it.retCode!=0){
                return@requestDefaultObservable
            }
            if (it.data != null) {
                it.data?.let { data ->
                    when (data.conference.state) {
                        ConferenceState.ConferenceStateMembersReady.value, ConferenceState.ConferenceStateTalking.value -> {
                            if (data.conference.members.size >= 2) {
                                // A healthy call refreshes the cached conference and member list.
                                // Pending invitees are then checked against the new members.
                                MiriRenPS.conferenceConfig.currentConference = data.conference
                                MiriRenPS.conferenceConfig.mTotalCallList =data.conference.members
                                if (MiriRenPS.conferenceConfig.mInviteList.isNotEmpty()) {
                                    checkInviteList(data.conference.members)
                                }
                            } else {
                                // A call with fewer than two members stops with code 2. Any other
                                // conference state stops with code 4 below.
                                EventManager.callStateStopped(MiriRenPS.conferenceId, 2)
                                if (MiriRenPS.state == PSState.CallerConferenceTalking) {
                                    MiriRenPS.instance.state = PSState.CallerConferenceEndTalking
                                } else {
                                    MiriRenPS.instance.state = PSState.CalleeConferenceEndTalking
                                }
                            }
                        }
                        else -> {
                            EventManager.callStateStopped(MiriRenPS.conferenceId, 4)
                            if (MiriRenPS.state == PSState.CallerConferenceTalking) {
                                MiriRenPS.instance.state = PSState.CallerConferenceEndTalking
                            } else {
                                MiriRenPS.instance.state = PSState.CalleeConferenceEndTalking
                            }
                        }
                    }

                }
            }
        }, {
            if(!MiriRenPS.instance.isInCalling()) {
                return@requestDefaultObservable
            }
            EventManager.netWorkException("checkCallerTalking",it.errCode,it.errorMsg)
            DebugUtils.loge("checkCallerTalking errorMsg:${it.errorMsg}", 3)

        }), compositeDisposable)
    }

    /**
     *  等待IM连接超时检查
     */
    fun checkInviteAndCalleeConference() {
        // Counts calls while waiting for the IM connection; no request is made. Once the count
        // passes calleeTimeoutCount, the callee declines with a timeout. The counter is not reset
        // here.
        if (MiriRenPS.currentNo.isNotEmpty() && MiriRenPS.conferenceId != -1 &&
            ((MiriRenPS.state == PSState.JoinMeetingJoinConferenceWaitingForIM) || (MiriRenPS.state == PSState.CalleeConferenceJoinConferenceWaitingForIM))
        ) {
            MiriRenPS.conferenceConfig.waitingCounter++
            if (MiriRenPS.conferenceConfig.waitingCounter > MiriRenPS.sdkConfig.calleeTimeoutCount) {
                DebugUtils.logI("IM connect timeout:${MiriRenPS.state}",1)
                EventManager.callStateDeclined(MiriRenPS.conferenceId, MiriRenPS.currentNo, 2)
                MiriRenPS.instance.calleeCancelState = ConferenceUserState.ConferenceUserStateTimeout
                CallEventCore.sendFailMessage("checkInviteAndCalleeConference  waiting for im is timeout:${MiriRenPS.sdkConfig.calleeTimeoutCount}")
            }
        }
    }

    /**
     * When auto-answer waiting mode is on and the user is asked to choose, auto-answer is switched
     * off and the state machine runs again. Because the flag is cleared, this fires only once
     * until auto-answer is turned back on.
     */
    fun checkAutoAnswerWaitingMode() {
        if (MiriRenPS.externalConfig.autoAnswerWaitingMode && MiriRenPS.externalConfig.autoAnswerMode && MiriRenPS.state==PSState.CalleeConferenceWaitingUserChoose) {
            MiriRenPS.externalConfig.autoAnswerMode = false
            MiriRenPS.instance.stateMachine()
        }
    }

    /**
     * Checks each pending invitee against the current members. Invitees who appear stay pending
     * and are checked again on the next poll. Missing ones are dropped at once and get one detail
     * request to see whether their invite failed.
     */
    internal fun checkInviteList(members: ArrayList<MemberRes>) {
        if (MiriRenPS.conferenceConfig.mInviteList.isEmpty()) {
            return
        }
        val iterator = MiriRenPS.conferenceConfig.mInviteList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            var findIndex=-1
            // Searches from the end so the last entry for that member wins.
            members.listIterator(members.size).run {
                while (hasPrevious()) {
                    val memberRes = previous()
                    if (memberRes.memberID == item) {
                        // After previous() returns the element at index i, nextIndex() is i. For
                        // example, a match at index 2 of 4 gives findIndex 2.
                        findIndex=nextIndex()
                        break
                    }
                }
            }
            if(findIndex!=-1) {
                //member call is success
                continue
            }
            //member call is fail
            DebugUtils.logI("checkInviteList")
            ExtUtils.addTo(requestObservable({
                apiService.getConferenceDetail(MiriRenPS.conferenceId.toString())
            }, {
                if(!MiriRenPS.instance.isInCalling()){
                    return@requestObservable
                }
                if(it!=null && it.members.isNotEmpty()){
                    DebugUtils.logI("checkInviteList",2)
                    var index = -1
                    it.members.listIterator(it.members.size).run {
                        while (hasPrevious()) {
                            val memberRes = previous()
                            // In the detail, the invite must also have been sent by the current
                            // number for a failure to be reported.
                            if (memberRes.memberID == item && memberRes.callerID==MiriRenPS.currentNo) {
                                index = nextIndex()
                                break
                            }
                        }
                    }
                    // An entry still in Create or Timeout is reported as a failed add with code 2.
                    // A Refused entry produces no event.
                    if(index!=-1 && (it.members[index].state== ConferenceUserState.ConferenceUserStateCreate.value || it.members[index].state==ConferenceUserState.ConferenceUserStateTimeout.value)){
                        DebugUtils.logI("checkInviteList",3)
                        EventManager.callAddMemberFail(MiriRenPS.conferenceId, item, 2)
                    } else if(index!=-1 && it.members[index].state==ConferenceUserState.ConferenceUserStateRefused.value){

                    }
                }
            }), compositeDisposable)
            // Removed before the response arrives, so each missing invitee gets exactly one detail
            // request. The lambda keeps its own reference to item.
            iterator.remove()
        }
    }

    /**
     * Resets every throttle counter and in-flight flag, empties the timing window and disposes
     * pending requests, so their callbacks will not run. netDelay and the conferenceConfig
     * counters are left unchanged.
     */
    fun clear() {
        uploadDeviceCount = 0
        sniffConferenceCount = 0
        updateTickCount = 0
        checkWaitingValid = true
        sniffConferenceValid = true
        sniffConferenceServerValid = true
        updateTickValid = true
        postDeviceValid = true
        tickQueue.clear()
        compositeDisposable.clear()
    }
}
