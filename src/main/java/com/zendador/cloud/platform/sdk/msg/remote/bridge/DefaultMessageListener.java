package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.util.List;

/**
 * A listener that receives the arguments of the remote call; obtainParameter reads one of them as
 * the class the call sent.
 */
public abstract class DefaultMessageListener implements OnMessageListener {

    private RemoteMessage message;

    @Override
    public void onMessage(RemoteMessage message) {
        this.message = message;
        accept(message.getArgs());
    }

    /** The message being handled. */
    protected RemoteMessage getMessage() {
        return message;
    }

    protected abstract void accept(List<Object> args);

    /** The argument at index read as clazz; null when there is none. */
    protected <T> T obtainParameter(List<Object> args, int index, Class<T> clazz) {
        if (args == null || index < 0 || index >= args.size() || args.get(index) == null) {
            return null;
        }
        Object arg = args.get(index);
        GsonConvertFactory gson = GsonConvertFactory.getInstance();
        if (clazz == String.class && arg instanceof String && !((String) arg).startsWith("\"")) {
            return clazz.cast(arg);
        }
        String json = arg instanceof String ? (String) arg : gson.toJson(arg);
        return gson.fromJson(json, clazz);
    }
}
