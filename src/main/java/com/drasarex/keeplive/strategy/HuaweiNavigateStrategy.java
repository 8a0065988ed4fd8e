/*
 * Lists the system manager screens that may hold the auto-start, power-saving and permission
 * settings on Huawei devices. Each screen is given twice, once under the com.huawei.systemmanager
 * package and once under com.hihonor.systemmanager. NavigateStrategy takes these lists through the
 * overridden methods and hands them to PermissionInternalUtils, so adding a candidate only means
 * adding a pair here. The lists are static and shared by every instance.
 */
package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Arrays;
import java.util.List;

/**
 * 华为导航策略
 */
public class HuaweiNavigateStrategy extends NavigateStrategy {
    /**
     * The com.huawei.systemmanager entries give the class in short form starting with a dot. The
     * com.hihonor.systemmanager entries give the full class name, which still lies under
     * com.huawei.systemmanager. Keep this split when adding pairs.
     */
    protected static final List<Pair<String, String>> autoStartList = Arrays.asList(
        Pair.create("com.huawei.systemmanager", ".startupmgr.ui.StartupNormalAppListActivity"),
        Pair.create("com.huawei.systemmanager", ".optimize.bootstart.BootStartActivity"),
        Pair.create("com.huawei.systemmanager", ".startupmgr.ui.StartupAwakedAppListActivity"),
        Pair.create("com.huawei.systemmanager", ".appcontrol.activity.StartupAppControlActivity"),
        Pair.create("com.hihonor.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        Pair.create("com.hihonor.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"),
        Pair.create("com.hihonor.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupAwakedAppListActivity"),
        Pair.create("com.hihonor.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")
    );

    protected static final List<Pair<String, String>> savePowerList = Arrays.asList(
        Pair.create("com.huawei.systemmanager", ".power.ui.HwPowerManagerActivity"),
        Pair.create("com.huawei.systemmanager", ".optimize.process.ProtectActivity"),
        Pair.create("com.hihonor.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"),
        Pair.create("com.hihonor.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
    );

    /**
     * Both entries name the same permission manager activity, once under each of the two package
     * names.
     */
    protected static final List<Pair<String, String>> settingList = Arrays.asList(
        Pair.create("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"),
        Pair.create("com.hihonor.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
    );

    public HuaweiNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_huawei;
    }

    @Override
    public List<Pair<String, String>> autoStartList() {
        return autoStartList;
    }

    @Override
    public List<Pair<String, String>> settingList() {
        return settingList;
    }

    @Override
    public List<Pair<String, String>> savePowerList() {
        return savePowerList;
    }
}
