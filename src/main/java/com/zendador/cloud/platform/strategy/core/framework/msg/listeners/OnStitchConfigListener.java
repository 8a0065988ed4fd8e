/*
 * Reads the first argument as a plain String and passes it to the public onConfigStitch, with no
 * parsing done here.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnStitchConfigListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onConfigStitch(obtainParameter(args, index++, String.class));
    }

    public abstract void onConfigStitch(String config);

}
