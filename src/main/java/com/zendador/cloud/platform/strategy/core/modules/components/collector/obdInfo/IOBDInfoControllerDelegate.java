/*
 * Lifecycle contract for recording OBD info reads: start with a model, pass each read model, then
 * stop.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

public interface IOBDInfoControllerDelegate {

    void start(DefaultOBDInfoBaseDataModel model);

    void acceptRead(DefaultOBDInfoBaseDataModel model);

    void stop();

}
