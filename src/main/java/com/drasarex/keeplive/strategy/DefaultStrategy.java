/*
 * Fallback strategy for unrecognized manufacturers: every list is empty and startTipId is not
 * overridden, so the base default tip is shown and the navigation methods in NavigateStrategy
 * depend on their generic fallbacks.
 */
package com.drasarex.keeplive.strategy;

import android.content.Context;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

/**
 * 不知名品牌的导航策略
 */
public class DefaultStrategy extends NavigateStrategy {

    public DefaultStrategy(Context context) {
        super(context);
    }

    @Override
    public List<Pair<String, String>> autoStartList() {
        return Collections.emptyList();
    }

    @Override
    public List<Pair<String, String>> settingList() {
        return Collections.emptyList();
    }

    @Override
    public List<Pair<String, String>> savePowerList() {
        return Collections.emptyList();
    }
}
