package com.cysavan.publiclib.livedatabus.core

import androidx.lifecycle.BusLiveData
import androidx.lifecycle.Observer

/** Hands on to the observer only the values set after it was added. */
open class BaseBusObserverWrapper<T>(
    private val mObserver: Observer<in T>,
    private val mBusLiveData: BusLiveData<T>
) : Observer<T> {

    private val mLastVersion: Int = mBusLiveData.busVersionOf()

    override fun onChanged(t: T) {
        if (mBusLiveData.busVersionOf() > mLastVersion) mObserver.onChanged(t)
    }
}

internal fun BusLiveData<*>.busVersionOf(): Int = androidx.lifecycle.busVersion(this)
