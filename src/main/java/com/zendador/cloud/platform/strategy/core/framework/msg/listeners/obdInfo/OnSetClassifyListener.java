/*
 * Accept reads payload entry 0 as an OBDInfoMsg.Classify wrapper and passes only its classify
 * string to onSetClassify; the wrapper must be non-null because its field is read directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

import java.util.List;

public abstract class OnSetClassifyListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onSetClassify(obtainParameter(data, 0, OBDInfoMsg.Classify.class).classify);
    }

    protected abstract void onSetClassify(String classify);
}
