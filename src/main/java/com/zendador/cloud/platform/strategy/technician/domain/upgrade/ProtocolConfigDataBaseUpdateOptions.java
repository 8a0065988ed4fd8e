package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateType;

/**
 * Updates of the protocol configuration database. A checker uses another database than the other
 * technicians, so the check names which one is asked for.
 */
public class ProtocolConfigDataBaseUpdateOptions extends DefaultUpdateOptions {
    private final boolean checker;

    public ProtocolConfigDataBaseUpdateOptions(Context context, boolean checker) {
        super(context, UpdateType.ProtocolConfigDataBase);
        this.checker = checker;
    }

    public boolean isChecker() {
        return checker;
    }

    @Override
    public String getCheckUrl() {
        return super.getCheckUrl() + "&checker=" + (checker ? 1 : 0);
    }
}
