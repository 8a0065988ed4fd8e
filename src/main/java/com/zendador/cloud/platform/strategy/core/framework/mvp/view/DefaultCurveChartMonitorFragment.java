/*
 * Two nested fragments each bind the curve-chart monitor base class to one data model and
 * presenter type, and each supplies its own pager adapter. On every page switch, a fragment looks
 * up a controller by name and asks it to change its tag to the newly selected position. The
 * consumer passed to execute is empty, so only the request itself has any effect. Both override
 * stop only to attach a behavior-trace annotation with a distinct event id, and then defer to the
 * base implementation.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicMonitorPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * 监测数据曲线图界面
 * 放置多个页面的页面切换
 *
 */
public class DefaultCurveChartMonitorFragment {

    /**
     * 参数检测监测数据实时曲线图界面
     *
     */
    @RequiresPresenter(DefaultParameterTestCurveChartPresenterImpl.class)
    public static class ParameterTest extends AbstractCurveChartMonitorFragment<ParameterTestDataModel, DefaultParameterTestCurveChartPresenterImpl> {

        @Override
        protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
            // Builds the parameter test pages from the hosting activity and the child fragment
            // manager, so the page fragments are owned by this fragment.
            return new DefaultParameterMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager descendant) {
            // The base setup runs first, and the page-change listener is added on top of it.
            super.initIndicatorViewPager(descendant);
            descendant.setOnIndicatorPageChangeListener((preItemPosition, currentItemPosition) -> {
                // The controller is fetched by name on every page change instead of being held in
                // a field, and the cast requires that this name resolves to a parameter test
                // controller.
                RmiParameterTestController controller = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
                // Only the new position is sent, so a switch from page 0 to page 2 calls
                // changeTag(2); the previous position is ignored.
                controller.changeTag(currentItemPosition).execute((ExecuteConsumer<ParameterTestDataModel>) model -> {});
            });
        }

        @Override
        @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.stopMonitor")
        protected void stop() {
            // The body only delegates; the annotation is what records the stop event for parameter
            // tests.
            super.stop();
        }

    }

    /**
     * 动态监测数据实时曲线图界面
     *
     */
    @RequiresPresenter(DefaultDynamicTestCurveChartPresenterImpl.class)
    public static class DynamicTest extends AbstractCurveChartMonitorFragment<DynamicTestDataModel, DefaultDynamicTestCurveChartPresenterImpl> {

        @Override
        protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
            // Same as the parameter variant, but builds the dynamic test pages.
            return new DefaultDynamicMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager descendant) {
            super.initIndicatorViewPager(descendant);
            descendant.setOnIndicatorPageChangeListener((preItemPosition, currentItemPosition) -> {
                // The cast requires that this name resolves to a dynamic test controller.
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                controller.changeTag(currentItemPosition).execute((ExecuteConsumer<DynamicTestDataModel>) model ->{});
            });
        }

        @Override
        @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.stopMonitor")
        protected void stop() {
            // Delegates only; the annotation records the stop event for dynamic tests.
            super.stop();
        }
    }
}
