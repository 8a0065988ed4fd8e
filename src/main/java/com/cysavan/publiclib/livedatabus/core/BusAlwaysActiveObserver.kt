/*
 * Pairs an observer with its bus channel through the base wrapper, adding no lifecycle handling of
 * its own.
 */
package com.cysavan.publiclib.livedatabus.core

import androidx.lifecycle.BusLiveData
import androidx.lifecycle.Observer

class BusAlwaysActiveObserver<T>(
    mObserver: Observer<in T>,
    mBusLiveData: BusLiveData<T>
) : BaseBusObserverWrapper<T>(mObserver, mBusLiveData) {
}
