/*
 * Contract for a module tree node: name, child modules, enabled state, local and remote support,
 * display index, and a check against an ECU connect mode.
 */
package com.zendador.cloud.platform.strategy.core.config;

import java.util.List;

public interface RXDModule {
    String getName();
    List<RXDModule> getSubModule();
    boolean isEnabled();
    boolean isSupportLocal();
    boolean isSupportRemote();
    int getIndex();
    void setEnabled(boolean enabled);
    void setSupportRemote(boolean supportRemote);
    void setSupportLocal(boolean supportLocal);
    void setIndex(int index);
    boolean supportEcuConnectMode(int ecuConnectMode);
}
