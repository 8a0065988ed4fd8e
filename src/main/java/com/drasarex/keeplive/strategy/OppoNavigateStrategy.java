package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

public class OppoNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.singletonList(
        Pair.create("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")
    );
    public static final List<Pair<String, String>> settingList = Collections.singletonList(
        Pair.create("com.coloros.safecenter", "com.coloros.safecenter.SecureSafeMainActivity")
    );
    public static final List<Pair<String, String>> savePowerList = Collections.singletonList(Pair.create("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));

    public OppoNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_oppo;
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
