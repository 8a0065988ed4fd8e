/*
 * Ties an observer on a bus channel to a lifecycle owner, and detaches it from the channel once
 * the owner is destroyed.
 */
package com.cysavan.publiclib.livedatabus.core

import androidx.lifecycle.BusLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

class BusLifecycleObserver<T>(
    private val observer: Observer<in T>,
    private val owner: LifecycleOwner,
    private val liveData: BusLiveData<T>
) : BaseBusObserverWrapper<T>(observer, liveData), LifecycleObserver{

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        liveData.removeObserver(observer)
        // Also drops this wrapper from the owner's lifecycle, so the owner keeps no reference to
        // it after destruction.
        owner.lifecycle.removeObserver(this)
    }

}
