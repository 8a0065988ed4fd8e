/*
 * Generic base for remote message listeners that converts the first payload element to the
 * subclass's type argument and hands it to onReceivedData, so a subclass only names its type and
 * implements that one method.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class AbstractMessageListener<T> extends DefaultMessageListener {

    protected Class<T> getDataClass(){
        // The type argument is read from the superclass declaration of the runtime class, so that
        // class must directly extend AbstractMessageListener with a concrete type, as an anonymous
        // subclass does; otherwise the cast to ParameterizedType or to Class fails with a
        // ClassCastException.
        Type genericSuperclass = getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType)genericSuperclass;
        return (Class<T>)parameterizedType.getActualTypeArguments()[0];
    }

    @Override
    protected void accept(List<Object> data) {
        onReceivedData(obtainParameter(data, 0, getDataClass()));
    }

    protected abstract void onReceivedData(T msg);
}
