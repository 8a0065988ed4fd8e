/*
 * Gives the OnePlus power-saving screen as a single pair in the com.coloros.oppoguardelf package,
 * with no auto-start or app settings pairs. Because autoStartList is empty, hasAutoStartMode and
 * openAutoStart receive an empty list, so supportQuickSetting rests on the power-saving check.
 */
package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

/**
 * OnePlus（一加）导航策略
 */
public class OnePlusNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.emptyList();

    public static final List<Pair<String, String>> settingList = Collections.emptyList();

    public static final List<Pair<String, String>> savePowerList = Collections.singletonList(
        Pair.create("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerControlActivity")
    );

    public OnePlusNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        // Returns the same tip resource that LetvNavigateStrategy uses.
        return R.string.auto_start_tip_letv;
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
