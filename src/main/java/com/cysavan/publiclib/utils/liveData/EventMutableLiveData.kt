package com.cysavan.publiclib.utils.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** Live data of events: an observer gets only the values set after it started observing, not an old one. */
open class EventMutableLiveData<T> : MutableLiveData<T>() {
    private var version = 0
    private val wrappers = mutableMapOf<Observer<in T>, Observer<T>>()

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

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper == null) wrappers.values.removeAll { it === observer }
        if (wrapper != null) super.removeObserver(wrapper) else super.removeObserver(observer)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val start = version
        return Observer<T> { if (version > start) observer.onChanged(it) }.also { wrappers[observer] = it }
    }
}
