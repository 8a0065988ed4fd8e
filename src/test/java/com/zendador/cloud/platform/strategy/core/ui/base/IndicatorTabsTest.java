package com.zendador.cloud.platform.strategy.core.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.FixedIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tabs over a pager as the tab bar screens join them: a tapped tab shows its page, a paged-to page selects its tab. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorTabsTest {

    @Test
    public void aTappedTabShowsItsPageAndAPageSelectsItsTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FixedIndicatorView tabs = new FixedIndicatorView(activity);
        SlideViewPager pager = new SlideViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        tabs.setOnTransitionListener(new OnTransitionTextListener().setSize(15.6f, 13).setColor(Color.RED, Color.WHITE));

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabs, pager);
        List<int[]> changes = new ArrayList<>();
        indicatorViewPager.setOnIndicatorPageChangeListener((pre, current) -> changes.add(new int[]{pre, current}));
        String[] names = {"Data", "Filter", "Message"};
        indicatorViewPager.setAdapter(new BaseIndicatorFragmentPagerAdapter(activity, activity.getSupportFragmentManager()) {
            @Override
            public String getTabNameForPage(int position) {return names[position];}

            @Override
            public int getCount() {return names.length;}

            @Override
            public Fragment getFragmentForPage(int position) {return new Fragment();}
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, tabs.getChildCount());
        TextView filter = (TextView) tabs.getItemView(1);
        assertEquals("Filter", filter.getText().toString());
        assertEquals(Color.RED, ((TextView) tabs.getItemView(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, filter.getCurrentTextColor());

        filter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, indicatorViewPager.getCurrentItem());
        assertTrue(filter.isSelected());
        assertEquals(Color.RED, filter.getCurrentTextColor());
        assertEquals(1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(1, changes.get(0)[1]);

        indicatorViewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentItem());
        assertEquals(2, changes.get(1)[1]);
        assertEquals(1, changes.get(1)[0]);
    }
}
