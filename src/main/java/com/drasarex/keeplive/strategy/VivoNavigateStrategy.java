/*
 * Lists the Vivo screens plus a Vivo tip: two auto-start candidates in different packages, one
 * power-saving screen, and one security app main screen for app settings. NavigateStrategy passes
 * these lists to PermissionInternalUtils. If the power-saving attempt fails on Android 6.0 and
 * above, openSavePower checks ManufacturerUtils.isViVo and opens the general system settings.
 */
package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Vivo导航策略
 */
public class VivoNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Arrays.asList(
        Pair.create("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
        Pair.create("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity")
    );

    public static final List<Pair<String, String>> savePowerList = Collections.singletonList(
        Pair.create("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity")
    );

    /**
     * Not empty, so openSettingList tries this screen before falling back to the app details
     * screen.
     */
    public static final List<Pair<String, String>> settingList = Collections.singletonList(
        Pair.create("com.iqoo.secure", "com.iqoo.secure.MainActivity")
    );

    public VivoNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_vivo;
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
