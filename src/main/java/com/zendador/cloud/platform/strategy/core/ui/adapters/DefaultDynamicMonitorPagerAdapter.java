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
 * Its pages and tab names are kept as the dynamic test's pager keeps its own.
 */
public class DefaultDynamicMonitorPagerAdapter extends DefaultParameterMonitorPagerAdapter {
    public static final int COUNT = 4;
    public static final int INDEX_SETTING = 0;
    public static final int INDEX_TABLE = 1;
    public static final int INDEX_CHART = 2;
    public static final int INDEX_STATUS = 3;

    private final DefaultDynamicTestPagerAdapter.Pages pages;

    public DefaultDynamicMonitorPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        pages = new DefaultDynamicTestPagerAdapter.Pages(context, R.array.dynamic_monitor_tab,
                DefaultParameterMonitorSettingFragment::newInstance, this::onProvideMonitorTableFragment,
                this::onProvideMonitorChartFragment, DefaultParameterMonitorStatusFragment::newInstance);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public String getTabNameForPage(int position) {
        return pages.tabName(position);
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return pages.page(position);
    }
}
