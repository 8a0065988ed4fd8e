/*
 * Hosts the dynamic test tab pages in an indicator view pager and hides the title bar. Each page
 * change is reported to the shared "dynamicTestController" through changeTag, and the result is
 * discarded. While the fragment is resumed, a CurveChartTestEvent.changeTab event can select a
 * page by index. The subscription is added in onResume and removed in onPause.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicTestPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultDynamicTestFragment extends BaseTabBarFragment {

    /**
     * Stored so the changeTab handler can check the requested index against the page count.
     */
    protected DefaultDynamicTestPagerAdapter pagerAdapter;

    public static DefaultDynamicTestFragment newInstance(){
        DefaultDynamicTestFragment fragment = new DefaultDynamicTestFragment();
        return fragment;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initIndicatorViewPager(IndicatorViewPager viewPager) {
        // Swiping is disabled, so pages change only through the indicator or the changeTab event.
        setCanSlide(false);
        viewPager.setPageOffscreenLimit(2);
        viewPager.setAdapter(pagerAdapter = new DefaultDynamicTestPagerAdapter(gainActivity(), getChildFragmentManager()));

        viewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                RmiDynamicTestController controller =
                        (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");

                // The empty consumer means only the side effect of telling the controller which
                // tab is shown matters.
                controller.changeTag(currentItem)
                        .execute((ExecuteConsumer<DynamicTestDataModel>) model -> {
                        });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CurveChartTestEvent.changeTab().register(this, position -> {
            // Invalid positions are ignored; for example, with three pages, position 3 or a null
            // position leaves the current tab unchanged.
            if(pagerAdapter != null && position != null && position < pagerAdapter.getCount()){
                mIndicatorViewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused fragment does not switch tabs.
        CurveChartTestEvent.changeTab().unregister(this);
    }

    @Override
    protected void onDisplay() {

    }
}
