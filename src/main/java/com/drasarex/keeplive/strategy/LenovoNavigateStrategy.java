package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import com.drasarex.hileiaps.R;

import java.util.Collections;
import java.util.List;

public class LenovoNavigateStrategy extends NavigateStrategy {
    public static final List<Pair<String, String>> autoStartList = Collections.singletonList(
        Pair.create("com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity")
    );
    public static final List<Pair<String, String>> settingList = Collections.singletonList(
        Pair.create("com.lenovo.security", "com.lenovo.security.HomeActivity")
    );
    public static final List<Pair<String, String>> savePowerList = Collections.singletonList(Pair.create("com.lenovo.powersetting", "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity"));

    public LenovoNavigateStrategy(Context context) {
        super(context);
    }

    @Override
    public int startTipId() {
        return R.string.auto_start_tip_lenovo;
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
