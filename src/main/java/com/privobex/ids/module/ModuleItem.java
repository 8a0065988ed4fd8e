/*
 * Mutable module node for the reflected module tree, carrying a name, a child list, an enabled
 * flag, an index, local and remote support flags and the set of ECU connect modes it accepts.
 * Modules start enabled, and the one-argument constructor fills defaults for entries without
 * attributes.
 */
package com.privobex.ids.module;

import com.zendador.cloud.platform.strategy.core.config.EcuConnectMode;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ModuleItem implements RXDModule {
    private String name = "";

    private List<RXDModule> subModule = new ArrayList<>();

    private boolean enabled = true;

    private boolean supportLocal = false;

    private boolean supportRemote = false;

    private Set<EcuConnectMode> supportEcuConnectMode = new HashSet<>();

    private int index;

    /**
     * Keeps the given set object itself rather than a copy, so later changes to it show through
     * supportEcuConnectMode.
     */
    public ModuleItem(String name, int index, boolean supportLocal, boolean supportRemote, Set<EcuConnectMode> supportEcuConnectMode) {
        this.name = name;
        this.index = index;
        this.supportLocal = supportLocal;
        this.supportRemote = supportRemote;
        this.supportEcuConnectMode = supportEcuConnectMode;
    }

    public ModuleItem(String name) {
        // Defaults: index -1, local true, remote false, DIAGNOSIS only.
        this(name, -1, true, false, new HashSet<>(Collections.singletonList(EcuConnectMode.DIAGNOSIS)));
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<RXDModule> getSubModule() {
        // Returns the live list; ModuleConfig.Builder.make appends children straight into it.
        return subModule;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isSupportLocal() {
        return supportLocal;
    }

    @Override
    public void setSupportLocal(boolean supportLocal) {
        this.supportLocal = supportLocal;
    }

    @Override
    public boolean isSupportRemote() {
        return supportRemote;
    }

    @Override
    public void setSupportRemote(boolean supportRemote) {
        this.supportRemote = supportRemote;
    }

    @Override
    public boolean supportEcuConnectMode(int ecuConnectMode) {
        switch (ecuConnectMode) {
            case 1:
                return supportEcuConnectMode(EcuConnectMode.DIAGNOSIS);
            case 2:
                return supportEcuConnectMode(EcuConnectMode.REWRITE);
            default:
                return false;
        }
    }

    public boolean supportEcuConnectMode(EcuConnectMode ecuConnectMode) {
        return supportEcuConnectMode.contains(ecuConnectMode);
    }

}
