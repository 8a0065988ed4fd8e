/*
 * Shows a two-tab pager for parameter monitoring, with a table page at index 0 and a chart page at
 * index 1. The constructor reads the tab titles from a string-array resource, and the fragments
 * are created lazily by the two provider hooks. Each fragment is kept in a field, so every later
 * request for the same page returns the same instance. Subclasses can override the protected
 * providers to supply other fragments.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;

public class DefaultParameterMonitorPagerAdapter extends BaseIndicatorFragmentPagerAdapter {
    public static final int COUNT = 2;
    public static final int INDEX_TABLE = 0;
    public static final int INDEX_CHART = 1;

    /**
     * Filled once in the constructor and indexed by the same constants as the pages.
     */
    private String[] tabNames = new String[COUNT];
    protected DefaultParameterMonitorTableFragment monitorTableFragment;
    protected DefaultParameterMonitorChartFragment monitorChartFragment;

    public DefaultParameterMonitorPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        // If the resource array has fewer than two entries, the out-of-range read is caught and a
        // built-in Chinese title is used for that tab. For example, a one-entry array keeps its
        // first title and falls back only for the chart tab.
        String[] arrays = context.getResources().getStringArray(R.array.parameter_monitor_tab);
        try {
            tabNames[INDEX_TABLE] = arrays[INDEX_TABLE];
        } catch (Exception e) {
            tabNames[INDEX_TABLE] = "参数模式";
        }

        try {
            tabNames[INDEX_CHART] = arrays[INDEX_CHART];
        } catch (Exception e) {
            tabNames[INDEX_CHART] = "图表模式";
        }
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public String getTabNameForPage(int position) {
        switch (position) {
            case INDEX_TABLE: return tabNames[INDEX_TABLE];
            case INDEX_CHART: return tabNames[INDEX_CHART];
        }
        // Any position other than the two page indexes has no title.
        return null;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = null;
        switch (position) {
            case INDEX_TABLE: fragment = onProvideMonitorTableFragment(); break;
            case INDEX_CHART: fragment = onProvideMonitorChartFragment(); break;
            default: fragment = new Fragment(); break;
        }
        // Any unknown position, or a provider that returns null, yields an empty Fragment, so the
        // pager never receives null.
        return fragment != null ? fragment : new Fragment();
    }

    /**
     * Carries a behavior-trace annotation with its own event id. The table fragment is created on
     * the first call and reused afterwards.
     */
    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectTableTab")
    protected Fragment onProvideMonitorTableFragment() {
        if (monitorTableFragment == null)
            monitorTableFragment = DefaultParameterMonitorTableFragment.newInstance();
        return monitorTableFragment;
    }

    /**
     * Works like the table provider, but carries the chart event id and caches the chart fragment.
     */
    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectChartTab")
    protected Fragment onProvideMonitorChartFragment() {
        if (monitorChartFragment == null)
            monitorChartFragment = DefaultParameterMonitorChartFragment.newInstance();
        return monitorChartFragment;
    }
}
