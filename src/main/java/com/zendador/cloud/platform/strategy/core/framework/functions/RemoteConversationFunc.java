package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

/**
 * Hands each model a controller emits, as a copy, to accept (which sends it to the remote partner)
 * while a remote assistance is in progress; outside remote mode the stream passes through unchanged.
 */
public abstract class RemoteConversationFunc<M extends DataModel> extends AbstractDataModelFunc<M> {

    @Override
    protected boolean isMatch() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    @Override
    protected void apply(M model) {
        accept(copyModel(model));
    }

    protected abstract void accept(M model);
}
