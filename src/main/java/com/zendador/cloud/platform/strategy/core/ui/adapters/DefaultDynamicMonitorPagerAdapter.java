package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorStatusFragment;

/**
 * The pages of the dynamic test monitor: the test being run (its setting and results), the
 * monitored parameters' table and chart (as on the parameter monitor), and their switch status.
 */
public class DefaultDynamicMonitorPagerAdapter extends DefaultParameterMonitorPagerAdapter {
    public static final int COUNT = 4;
    public static final int INDEX_SETTING = 0;
    public static final int INDEX_TABLE = 1;
    public static final int INDEX_CHART = 2;
    public static final int INDEX_STATUS = 3;

    private final String[] tabNames;
    protected DefaultParameterMonitorSettingFragment monitorSettingFragment;
    protected DefaultParameterMonitorStatusFragment monitorStatusFragment;

    public DefaultDynamicMonitorPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        tabNames = context.getResources().getStringArray(R.array.dynamic_monitor_tab);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public String getTabNameForPage(int position) {
        return position >= 0 && position < COUNT ? tabNames[position] : null;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        switch (position) {
            case INDEX_SETTING:
                if (monitorSettingFragment == null) monitorSettingFragment = DefaultParameterMonitorSettingFragment.newInstance();
                return monitorSettingFragment;
            case INDEX_TABLE: return onProvideMonitorTableFragment();
            case INDEX_CHART: return onProvideMonitorChartFragment();
            case INDEX_STATUS:
                if (monitorStatusFragment == null) monitorStatusFragment = DefaultParameterMonitorStatusFragment.newInstance();
                return monitorStatusFragment;
        }
        return new Fragment();
    }
}
