package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestContentFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment;

/**
 * The dynamic test's two pages: the test (its items and their settings) at index 0, the parameters
 * monitored during the test at index 1. The page index is the tab the controller is told of.
 */
public class DefaultDynamicTestPagerAdapter extends BaseIndicatorFragmentPagerAdapter {
    public static final int COUNT = 2;
    public static final int INDEX_CONTENT = 0;
    public static final int INDEX_PARAMETER = 1;

    private final String[] tabNames;
    protected DefaultDynamicTestContentFragment contentFragment;
    protected DefaultDynamicTestParameterFragment parameterFragment;

    public DefaultDynamicTestPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        tabNames = context.getResources().getStringArray(R.array.dynamic_test_tab);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public String getTabNameForPage(int position) {
        return position >= 0 && position < tabNames.length ? tabNames[position] : null;
    }

    /** Each page is created once and then reused. */
    @Override
    public Fragment getFragmentForPage(int position) {
        switch (position) {
            case INDEX_CONTENT:
                if (contentFragment == null) contentFragment = DefaultDynamicTestContentFragment.newInstance();
                return contentFragment;
            case INDEX_PARAMETER:
                if (parameterFragment == null) parameterFragment = DefaultDynamicTestParameterFragment.newInstance();
                return parameterFragment;
            default:
                return new Fragment();
        }
    }
}
