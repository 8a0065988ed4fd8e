/*
 * Accept reads payload entry 0 as an OBDInfoMsg.ReadMethod wrapper, takes its getReadMethod value
 * and passes that OBDInfoKey.ReadMethod to onSetReadMethod. The wrapper itself does not reach the
 * subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

import java.util.List;

public abstract class OnSetReadMethodListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onSetReadMethod(obtainParameter(data, 0, OBDInfoMsg.ReadMethod.class).getReadMethod());
    }
    protected abstract void onSetReadMethod(OBDInfoKey.ReadMethod readMethod);
}
