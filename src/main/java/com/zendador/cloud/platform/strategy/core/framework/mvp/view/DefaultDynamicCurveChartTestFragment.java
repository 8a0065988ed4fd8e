/*
 * Curve-chart screen for the dynamic test. It enables a title-bar more-menu with three items:
 * select a parameter template ($1), create one ($2) and share the dynamic-test CSV file. It embeds
 * a lazily created DefaultDynamicTestFragment as its content. Each time it is displayed, it
 * re-subscribes $3 to the CurveChartTestEvent start event, which then shows progress and starts
 * the presenter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * The View of MVP-DefaultDynamicCurveChartTestFragment
 *
 * @see com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartTestFragment
 * @see com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl
 */
@RequiresPresenter(DefaultDynamicTestCurveChartPresenterImpl.class)
public class DefaultDynamicCurveChartTestFragment extends AbstractCurveChartTestFragment<
        DynamicTestDataModel, DefaultDynamicTestCurveChartPresenterImpl> {

    /**
     * Embedded child. It is created on the first onProvideFragment call and reused afterwards.
     */
    protected DefaultDynamicTestFragment fragment;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The three add...MenuItem methods put their items into this delegate's menu wrapper.
        getTitleBarDelegate().enableMoreMenuAction();
        super.initTitleBar(titleBar);
        // Set after super, so this title replaces any title the base class applied.
        titleBar.setTitle(R.string.dynamic_test_title_bar_title);
    }

    /**
     * 添加选择参数模板的菜单
     */
    @Override
    protected void addSelectTemplateMenuItem() {
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(getString(R.string.parameter_test_action_template_select));
        // Picking this item opens the template selection route filtered to the DynamicTest
        // category.
        menuItem.setAction(new DefaultDynamicCurveChartTestFragment$1(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    }

    /**
     * 添加创建参数模板的菜单
     */
    @Override
    protected void addTemplateMenuItem() {
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(getString(R.string.parameter_test_action_template_create));
        // Picking this item posts a create-template event for the DynamicTest category.
        menuItem.setAction(new DefaultDynamicCurveChartTestFragment$2(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    }

    @Override
    protected void addShareCsvMenuItem() {
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(getString(R.string.collector_csv_title_action_dynamic_test));
        // The fragment itself is handed to the CSV helper as the sharing context.
        menuItem.setAction((ExecuteConsumer<PopMenuItem>) popMenuItem -> CsvFileHelper.get().shareDynamicTestCsvFile(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    }

    @Override
    protected Fragment onProvideFragment() {
        // Lazy creation means repeated calls return the same child instead of building a new one.
        if (fragment == null) {
            fragment = DefaultDynamicTestFragment.newInstance();
        }
        return fragment;
    }


    @Override
    protected void onDisplay() {
        super.onDisplay();
        CurveChartTestEvent<Void> event = CurveChartTestEvent.start();
        // Drops any handler this fragment registered on an earlier display before adding a fresh
        // one.
        event.unregister(this);
        // $3 handles the start event by showing progress, then calling the presenter's start.
        event.register(this, new DefaultDynamicCurveChartTestFragment$3(this));
    }

}
