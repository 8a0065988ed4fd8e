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

    private final Pages pages;

    public DefaultDynamicTestPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        pages = new Pages(context, R.array.dynamic_test_tab,
                DefaultDynamicTestContentFragment::newInstance, DefaultDynamicTestParameterFragment::newInstance);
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

    /**
     * A pager's pages by index, each made on its first showing and then reused, and their tab names from a string
     * array; a position out of range has no name and an empty page. The dynamic test monitor's pager uses it too.
     */
    static final class Pages {
        interface Maker {
            Fragment make();
        }

        private final String[] tabNames;
        private final Maker[] makers;
        private final Fragment[] made;

        Pages(Context context, int tabNamesId, Maker... makers) {
            tabNames = context.getResources().getStringArray(tabNamesId);
            this.makers = makers;
            made = new Fragment[makers.length];
        }

        String tabName(int position) {
            return position >= 0 && position < Math.min(tabNames.length, makers.length) ? tabNames[position] : null;
        }

        Fragment page(int position) {
            if (position < 0 || position >= makers.length) return new Fragment();
            if (made[position] == null) made[position] = makers[position].make();
            return made[position];
        }
    }
}
