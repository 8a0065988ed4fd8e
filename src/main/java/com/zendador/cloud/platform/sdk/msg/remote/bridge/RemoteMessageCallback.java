package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * The answer to a sent remote message, or why none came (timeout, not connected...).
 */
public abstract class RemoteMessageCallback {

    public abstract void onSuccess(RemoteMessage data);

    public abstract void onFailure(Throwable err);

    public void onError(Throwable err) {
        onFailure(err);
    }
}
