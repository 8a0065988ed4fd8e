/*
 * Event object that doubles as its own key on the shared bus: register and unregister pass this
 * instance with the owner object to the bus, and post sets the event's data and then posts the
 * event itself.
 */
package com.zendador.cloud.platform.sdk.core.event;

import com.zendador.sdk.rxbus.Bus;
import com.zendador.sdk.rxbus.BusProvider;
import com.zendador.sdk.rxbus.RxEvent;

import io.reactivex.functions.Consumer;

public abstract class BaseEventImpl<T> extends RxEvent<T> implements IBaseEvent<T> {

    public BaseEventImpl() {
        super();
    }

    public BaseEventImpl(String category) {
        super(category);
    }

    public BaseEventImpl(String category, String tag) {
        super(category, tag);
    }

    public BaseEventImpl(String category, String tag, T data) {
        super(category, tag, data);
    }


    protected Bus bus(){
        return BusProvider.getInstance();
    }

    @Override
    public void register(Object instance, Consumer<T> run) {
        bus().registerEvent(instance, this, run);
    }

    @Override
    public void unregister(Object instance) {
        bus().unregisterEvent(instance, this);
    }

    @Deprecated
    @Override
    public RxEvent<T> setData(T data) {
        return super.setData(data);
    }

    @Override
    public void post(T... data) {
        // Only the first argument is kept; extra ones are ignored, and a null or empty array sets
        // the data to null.
        if (data != null && data.length > 0) {
            setData(data[0]);
        } else {
            setData(null);
        }
        bus().post(this);
    }

    /**
     * Re-sends whatever data is already set on this event.
     */
    public void postOwn() {
        post(getData());
    }

}
