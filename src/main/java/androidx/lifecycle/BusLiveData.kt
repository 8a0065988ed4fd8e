package androidx.lifecycle

import com.cysavan.publiclib.livedatabus.Logger
import com.cysavan.publiclib.livedatabus.core.BusAlwaysActiveObserver
import com.cysavan.publiclib.livedatabus.core.BusLifecycleObserver

/**
 * One channel of publiclib's live data bus (com.cysavan.publiclib.livedatabus). It sits in
 * androidx.lifecycle to read LiveData's version, so that an observer added after a value was set
 * gets only the values set after it (no sticky delivery).
 */
class BusLiveData<T>(private val key: String) : MutableLiveData<T>() {

    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    internal val busVersion: Int get() = version

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val wrapper = wrappers.getOrPut(observer) { BusLifecycleObserver(observer, owner, this) }
        owner.lifecycle.addObserver(wrapper as LifecycleObserver)
        Logger.d(key, "observe $observer")
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = wrappers.getOrPut(observer) { BusAlwaysActiveObserver(observer, this) }
        Logger.d(key, "observeForever $observer")
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        @Suppress("UNCHECKED_CAST")
        super.removeObserver((wrappers.remove(observer) ?: observer) as Observer<in T>)
    }
}

/** LiveData's version (package-private), for the bus's observers. */
fun busVersion(liveData: BusLiveData<*>): Int = liveData.busVersion
