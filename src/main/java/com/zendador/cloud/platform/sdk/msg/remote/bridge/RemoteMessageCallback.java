package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/** Receives the answer to a remote call, or why none came. */
public abstract class RemoteMessageCallback {

    public abstract void onSuccess(RemoteMessage data);

    public abstract void onFailure(Throwable err);

    public void onError(Throwable err) {
        onFailure(err);
    }
}
