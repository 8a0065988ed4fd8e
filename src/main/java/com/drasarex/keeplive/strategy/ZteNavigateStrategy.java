/*
 * Gives the ZTE auto-start screen, in the com.zte.powersavemode package, with empty app settings
 * and power-saving lists and a ZTE tip.
 */
package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

/**
 * ZTE（中兴）导航策略
 */
public class ZteNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.singletonList(
        Pair.create("com.zte.powersavemode", "com.zte.powersavemode.autorun.AppAutoRunManager")
    );
    public static final List<Pair<String, String>> settingList = Collections.emptyList();
    /**
     * Even with this list empty, hasSavePowerMode returns true on Android 6.0 and above, since
     * that part of the check does not depend on the list.
     */
    public static final List<Pair<String, String>> savePowerList = Collections.emptyList();

    public ZteNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_zte;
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
