package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

public class SmartisanNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.singletonList(
        Pair.create("com.smartisanos.security", "com.smartisanos.security.invokeHistory.InvokeHistoryActivity")
    );
    public static final List<Pair<String, String>> settingList = Collections.singletonList(
        Pair.create("com.smartisanos.security", "com.smartisanos.security.MainActivity")
    );
    public static final List<Pair<String, String>> savePowerList = Collections.<Pair<String, String>>emptyList();

    public SmartisanNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_smartisan;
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
