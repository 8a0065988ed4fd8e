package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

public class XiaomiNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.singletonList(
        Pair.create("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
    );
    public static final List<Pair<String, String>> settingList = Collections.singletonList(
        Pair.create("com.miui.securitycenter", "com.miui.securityscan.MainActivity")
    );
    public static final List<Pair<String, String>> savePowerList = Collections.singletonList(Pair.create("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));

    public XiaomiNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_xiaomi;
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
