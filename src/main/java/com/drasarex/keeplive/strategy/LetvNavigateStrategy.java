/*
 * Gives the screens of the LeTV security app, plus a LeTV tip: one pair for auto-start, one
 * background app management screen used as the power-saving target, and none for app settings.
 * NavigateStrategy reads them through the overridden list methods.
 */
package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

/**
 * 乐视导航策略
 */
public class LetvNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.singletonList(
        Pair.create("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
    );

    /**
     * Background app management stands in as the power-saving screen; openSavePower hands this
     * list to PermissionInternalUtils first.
     */
    public static final List<Pair<String, String>> savePowerList = Collections.singletonList(
        Pair.create("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity")
    );
    /**
     * Empty, so openSettingList opens the app details screen directly.
     */
    public static final List<Pair<String, String>> settingList = Collections.emptyList();

    public LetvNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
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
