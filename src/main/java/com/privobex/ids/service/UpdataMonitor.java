/*
 * Holds one process-wide set of upgrade hooks: update, cancel and skip listeners, each taking any
 * arguments and returning a boolean. The instance is created eagerly, and callers assign and read
 * the public fields directly.
 */
package com.privobex.ids.service;

public class UpdataMonitor {


    public interface  UpgradeUpdateListener{
        boolean update(Object ...params);
    }
    public interface  UpgradeCancelListener{
        boolean cancel(Object ...params);
    }
    public interface  UpgradeSkipListener{
        boolean skip(Object ...params);
    }


    public UpgradeUpdateListener upgradeUpdate;
    public UpgradeCancelListener upgradeCancel;
    public UpgradeSkipListener upgradeSkip;



    private static final UpdataMonitor _INSTANCE = new UpdataMonitor();
    private UpdataMonitor() {
    }

    public static UpdataMonitor get() {
        return UpdataMonitor._INSTANCE;
    }
}
