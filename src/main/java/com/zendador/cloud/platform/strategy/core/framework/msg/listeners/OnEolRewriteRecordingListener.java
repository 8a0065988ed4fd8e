/*
 * Delivers progress updates: the message's first argument is requested as an
 * UpdateProgressInfoEntity and handed unchanged to onRecording.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.List;

public abstract class OnEolRewriteRecordingListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Only index 0 is read, and extra arguments are ignored.
        onRecording(obtainParameter(args, index++, UpdateProgressInfoEntity.class));
    }

    protected abstract void onRecording(UpdateProgressInfoEntity entity);

}
