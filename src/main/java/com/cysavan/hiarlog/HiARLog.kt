/*
 * Singleton front end for event logging. initWith unpacks a LogConfig into init, which records the
 * debug flag, keeps the context only through a weak reference, prepares SpUtils storage, stores
 * key and secret in the DataStore, points NetworkApi at ip:port, prunes expired events and starts
 * the EventManager alarm. addEvent and updateUserInfo then work on that same lazily created
 * DataStore and EventManager.
 */
package com.cysavan.hiarlog

import android.content.Context

import com.cysavan.hiarlog.data.DataStore
import com.cysavan.hiarlog.http.NetworkApi
import com.cysavan.hiarlog.utils.SpUtils

import java.lang.ref.WeakReference

class HiARLog : IHiARLog {

    companion object {
        /**
         * Created on first access; the SYNCHRONIZED lazy makes concurrent first calls share one
         * instance.
         */
        val instance: HiARLog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HiARLog() }

        @JvmStatic
        @JvmName("instanceOf")
        fun getInstance(): HiARLog = instance
    }

    private val mDataStore: DataStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DataStore()
    }

    private val mEventManager: EventManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EventManager()
    }

    /**
     * Held weakly so the logger does not keep a context alive; getContext returns null once it has
     * been collected.
     */
    private var contextWeakReference: WeakReference<Context>? = null
    private var debug: Boolean = false

    override fun initWith(context: Context, logConfig: LogConfig) {
        logConfig.apply {
            init(context, appKey, secret, intervalTime, isDebug, ip, port)
        }
    }

    private fun init(
        context: Context,
        appKey: String,
        secret: String,
        intervalTime: Long,
        isDebug: Boolean,
        ip: String,
        port: String
    ) {
        this.debug = isDebug
        contextWeakReference?.clear()
        contextWeakReference = WeakReference<Context>(context)

        SpUtils.init(contextWeakReference?.get(), "HiARLog")
        updateAuthValue(appKey, secret)
        NetworkApi.changeService("$ip:$port")

        mEventManager.deleteOutTimeEventData {
        }
        // 上报间隔最小为2分钟
        mEventManager.setIntervalTime(if (intervalTime < EventManager.MIN_TIME_INTERVAL) EventManager.MIN_TIME_INTERVAL else intervalTime)
        mEventManager.startAlarm()
    }

    override fun updateUserInfo(id: String?, name: String?) {
        // A null id or name is stored as an empty string.
        mDataStore.id = id ?: ""
        mDataStore.name = name ?: ""
    }

    override fun addEvent(attributes: Map<String, Any>) {
        mEventManager.addEvent(attributes)
    }

    override fun getContext(): Context? {
        return instance.contextWeakReference?.get()
    }

    override fun isDebug(): Boolean = debug

    override fun updateIpConfig(ip: String, port: String) {
        NetworkApi.changeService("$ip:$port")
    }

    private fun updateAuthValue(appKey: String, secret: String) {
        mDataStore.appKey = appKey
        mDataStore.appSecret = secret
    }
}
