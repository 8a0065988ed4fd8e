/*
 * Stores event attribute maps as JSON rows in a Room database and uploads them to a server in
 * batches, deleting each batch once the server accepts it. Rows enter through addEvent, and both
 * addEvent and the repeating timer from startAlarm trigger checkDbData. checkDbData uses uploadTag
 * so that only one upload pass runs at a time. A pass repeats itself after every successful
 * upload-and-delete until the query returns nothing, and it gives up after three failures in a
 * row. All database and network work runs in coroutines on Dispatchers.IO, and results come back
 * through callbacks.
 */
package com.cysavan.hiarlog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.cysavan.hiarlog.db.EventRoomDatabase
import com.cysavan.hiarlog.db.entity.EventEntity
import com.cysavan.hiarlog.http.BaseResponse
import com.cysavan.hiarlog.http.entity.EventAddEntity
import com.cysavan.hiarlog.http.uploadEvent
import com.cysavan.hiarlog.utils.AppUtil
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventManager : LifecycleOwner {

    /**
     * Counts upload failures in a row. It is reset after a successful upload and again when the
     * pass gives up.
     */
    internal var mUploadFailureCount = 0
    /**
     * May be null. Every DAO call goes through it with ?., so a missing database turns the calls
     * into no-ops, while the callbacks still report success.
     */
    private val mDbInstance: EventRoomDatabase? = EventRoomDatabase.getDatabase(HiARLog.instance.getContext())

    private var timer: Timer? = null
    private val mRegistry: LifecycleRegistry = LifecycleRegistry(this)
    /**
     * Only read by startAlarm, so a new value from setIntervalTime takes effect at the next
     * startAlarm call.
     */
    private var mIntervalTime: Long = MIN_TIME_INTERVAL
    /**
     * Stays true while an upload pass is in flight. It is set inside the synchronized checkDbData
     * and cleared from IO coroutines.
     */
    internal var uploadTag: Boolean = false

    private val mTimerTask: TimerTask = object : TimerTask() {
        override fun run() {
            AppUtil.printLog("Timer Check DB")
            checkDbData()
        }
    }

    companion object {
        /**
         * 2 * 60 * 1000 = 120000 ms, which is two minutes.
         */
        const val MIN_TIME_INTERVAL: Long = 2 * 60 * 1000
        // Events older than 30 days (in seconds) are no longer uploaded
        private const val DATA_CREATE_MAX_OUT_TIME: Long = 30 * 24 * 3600
    }

    fun addEvent(attributes: Map<String, Any>) {
        AppUtil.printLog("addEvent")

        val entity = EventEntity()
        entity.str_value = AppUtil.mapToJsonString(attributes)
        eventInsert(entity) {
            checkDbData()
        }
    }

    fun startAlarm() {
        if (HiARLog.instance.getContext() != null) {
            AppUtil.printLog("startAlarm")
            // Cancels any earlier timer so that repeated startAlarm calls do not stack periodic
            // checks.
            timer?.cancel()
            timer = null
            timer = Timer()
            // A TimerTask can only be scheduled once, so wrap it for each new timer
            timer!!.schedule(object : TimerTask() {
                override fun run() = mTimerTask.run()
            }, 1000, mIntervalTime)
        }
    }

    private fun eventInsert(eventEntity: EventEntity, isSuccess: ((Boolean) -> Unit)) {
        AppUtil.printLog("eventInsert")
        CoroutineScope(Dispatchers.IO).launch {
            mDbInstance?.eventDao()?.insert(eventEntity)
            // Reports true regardless of whether a row was written.
            isSuccess(true)
        }
    }

    @Synchronized
    fun checkDbData() {
        AppUtil.printLog("checkDbData")
        if (uploadTag) {
            return
        } else {
            AppUtil.printLog("checkDbData doing")
            uploadTag = true
        }

        CoroutineScope(Dispatchers.IO).launch {
            // The cutoff is 30 days before now, in milliseconds like created_at. Only events newer
            // than this are fetched.
            val checkData = mDbInstance?.eventDao()?.getLatestEventData(System.currentTimeMillis() - DATA_CREATE_MAX_OUT_TIME * 1000)

            AppUtil.printLog("checkData:$checkData")
            if (checkData?.isNotEmpty() == true) {
                val uploadData = ArrayList<EventEntity>()
                checkData.forEach {
                    // Parses the stored JSON back into a map for the log field that goes into the
                    // upload body.
                    it.log = AppUtil.getMapForJson(it.str_value)
                    uploadData.add(it)
                }

                uploadEventData(uploadData) {
                    AppUtil.printLog("uploadEventData Result:$it")
                    if (it) {
                        mUploadFailureCount = 0
                        eventDelete(uploadData) {
                            // The flag must be cleared before the recursive call, or the guard at
                            // the top would return at once and leave remaining rows unsent.
                            uploadTag = false
                            checkDbData()
                        }
                    } else {
                        uploadTag = false
                        AppUtil.printLog("mUploadFailureCount $mUploadFailureCount")
                        // Trace: failures one and two raise the count to 1 and 2, so the pass
                        // retries; failure three raises it to 3 (> 2), the count resets and the
                        // pass stops until the next timer tick or addEvent.
                        mUploadFailureCount++
                        if (mUploadFailureCount > 2) {
                            mUploadFailureCount = 0
                            AppUtil.printLog("uploadEventData Failure More ,Stop Upload")
                        } else {
                            checkDbData()
                        }
                    }
                }
            } else {
                // A null or empty result ends the pass.
                uploadTag = false
            }
        }
    }

    private fun uploadEventData(event: List<EventEntity>, isSuccess: ((Boolean) -> Unit)) {
        AppUtil.printLog("uploadEventData")
        // Response data is ignored; only success or failure is passed on as a Boolean.
        request<String>({ uploadEvent(EventAddEntity(event)) }, {
            isSuccess(true)
        }, {
            isSuccess(false)
        })
    }

    internal fun eventDelete(event: ArrayList<EventEntity>, isSuccess: ((Boolean) -> Unit)) {
        AppUtil.printLog("deleteEvent")
        CoroutineScope(Dispatchers.IO).launch {
            mDbInstance?.eventDao()?.delete(event)
            isSuccess(true)
        }

    }

    /**
     * Uses the same 30-day cutoff as checkDbData, removing the rows that the upload query skips.
     */
    fun deleteOutTimeEventData(isSuccess: ((Boolean) -> Unit)) {
        AppUtil.printLog("deleteOutTimeEventData")
        CoroutineScope(Dispatchers.IO).launch {
            mDbInstance?.eventDao()?.deleteOutTimeEventData(System.currentTimeMillis() - DATA_CREATE_MAX_OUT_TIME * 1000)
            isSuccess(true)
        }
    }

    fun setIntervalTime(time: Long) {
        this.mIntervalTime = time
    }

    override fun getLifecycle(): Lifecycle = mRegistry

    /**
     * Callbacks are invoked on the IO coroutine, not on the caller's thread.
     */
    private fun <T> request(block: suspend () -> BaseResponse<T>, success: (BaseResponse<T>) -> Unit, error: (BaseResponse<T>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                block.invoke()
            }.onSuccess {
                // A success response is rebuilt with code 200 and a fixed message. A server-side
                // failure keeps the server's code and message, and thrown exceptions map to code
                // -1.
                if (it.isSuccess())
                    success(BaseResponse(200, "成功", it.data))
                else
                    error(BaseResponse(it.code, it.message ?: ""))
            }.onFailure {
                it.printStackTrace()
                if (it is SocketTimeoutException
                    || it is ConnectException
                ) {
                    error(BaseResponse(-1, "网络异常"))
                } else {
                    error(BaseResponse(-1, it.message ?: ""))
                }
            }
        }
    }
}
