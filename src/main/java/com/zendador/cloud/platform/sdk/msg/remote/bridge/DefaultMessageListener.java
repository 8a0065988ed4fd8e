package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A listener that gets the message's arguments, each read as the type it asks for.
 */
public abstract class DefaultMessageListener implements OnMessageListener {

    @Override
    public void onMessage(RemoteMessage message) {
        accept(message.getArgs());
    }

    protected abstract void accept(List<Object> args);

    /** The argument at index as the given type (null when there is none). */
    protected <T> T obtainParameter(List<Object> args, int index, Class<T> type) {
        return obtainParameter(args, index, (Type) type);
    }

    protected <T> T obtainParameter(List<Object> args, int index, Type type) {
        if (args == null || index < 0 || index >= args.size() || args.get(index) == null) return null;
        Object arg = args.get(index);
        if (type instanceof Class && ((Class<?>) type).isInstance(arg)) return (T) arg;
        GsonConvertFactory gson = GsonConvertFactory.getInstance();
        if (arg instanceof String) return gson.gson().fromJson((String) arg, type);
        return gson.gson().fromJson(gson.gson().toJsonTree(arg), type);
    }
}
