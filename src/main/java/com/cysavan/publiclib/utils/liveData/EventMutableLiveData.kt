package com.cysavan.publiclib.utils.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** Live data of events: an observer gets only the values set after it started observing, not an old one. */
open class EventMutableLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val start = version
        return Observer { if (version > start) observer.onChanged(it) }
    }
}
