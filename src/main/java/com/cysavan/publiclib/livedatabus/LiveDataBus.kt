package com.cysavan.publiclib.livedatabus

import androidx.lifecycle.BusLiveData
import com.cysavan.publiclib.livedatabus.core.LiveDataBusCore

/** The app-wide bus: one BusLiveData channel per key. */
object LiveDataBus {
    @JvmStatic
    fun <T> get(key: String): BusLiveData<T> = LiveDataBusCore.getInstance().getChannel(key)
}
