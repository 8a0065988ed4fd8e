/*
 * Reads the first message argument as an EolRewriteDataModel and hands it to onStartRewrite,
 * leaving all handling to the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import java.util.List;

public abstract class OnEolRewriteStartListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onStartRewrite(obtainParameter(args, index++, EolRewriteDataModel.class));
    }

    /**
     * Receives the decoded model as returned by obtainParameter, with no validation in between.
     */
    protected abstract void onStartRewrite(EolRewriteDataModel model);

}
