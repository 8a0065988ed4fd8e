/*
 * Holds a registry of bus channels by key, shared through getInstance; getChannel builds a channel
 * the first time a key is requested and returns that same instance afterwards.
 */
package com.cysavan.publiclib.livedatabus.core

import androidx.lifecycle.BusLiveData

class LiveDataBusCore {

    internal val mBusMap by lazy {
        mutableMapOf<String,BusLiveData<*>>()
    }

    companion object {
        @JvmStatic
        private val defaultBus = LiveDataBusCore()

        @JvmStatic
        fun getInstance() = defaultBus
    }

    fun <T> getChannel(key:String):BusLiveData<T> {
        return mBusMap.getOrPut(key){
            BusLiveData<T>(key)
        } as BusLiveData<T>
    }

}
