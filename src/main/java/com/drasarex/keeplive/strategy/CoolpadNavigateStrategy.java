/*
 * Tells NavigateStrategy where a Coolpad device keeps its auto-start screen, and gives a
 * Coolpad-specific tip. There is one package/activity pair for auto-start and none for app
 * settings or power saving. The base class reads these static lists through the overridden
 * methods.
 */
package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

/**
 * 酷派导航策略
 */
public class CoolpadNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.singletonList(
        Pair.create("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain")
    );

    /**
     * Empty, so openSettingList skips PermissionInternalUtils and opens the app details screen
     * directly.
     */
    public static final List<Pair<String, String>> settingList = Collections.emptyList();

    public static final List<Pair<String, String>> savePowerList = Collections.emptyList();

    public CoolpadNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_coolpad;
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
