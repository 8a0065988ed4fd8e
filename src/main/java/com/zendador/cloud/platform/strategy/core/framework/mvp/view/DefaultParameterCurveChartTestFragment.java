/*
 * Parameter-test curve-chart screen. It builds the title bar's menu items for selecting a
 * template, creating one and sharing a CSV file. It lazily supplies a template fragment for the
 * parameter-test category. On display it subscribes to the start event, so that the presenter
 * starts. onProvideFragment and two of the menu actions pass through UmengBehaviorAspect, each
 * using a static join-point part created when its class loads.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.nucleus.factory.RequiresPresenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultParameterTestCurveChartPresenterImpl.class)
public class DefaultParameterCurveChartTestFragment
        extends AbstractCurveChartTestFragment<ParameterTestDataModel, DefaultParameterTestCurveChartPresenterImpl> {

    /**
     * Built once by the static initializer and used on every onProvideFragment call.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Holds the template fragment; it is created on first request and then reused.
     */
    protected DefaultTestTemplateFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onProvideFragment", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment", "", "", "", "androidx.fragment.app.Fragment"), 115);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The more-menu action is enabled before the base class sets up the title bar.
        getTitleBarDelegate().enableMoreMenuAction();
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.parameter_test_title_bar_title);
    }

    @Override
    protected void addSelectTemplateMenuItem() {
        PopMenuItem popMenuItem = new PopMenuItem();
        popMenuItem.setContent(getString(R.string.parameter_test_action_template_select));
        // The action object also sends its call through the behavior aspect.
        popMenuItem.setAction(new DefaultParameterCurveChartTestFragment$1(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(popMenuItem);
    }

    @Override
    protected void addTemplateMenuItem() {
        PopMenuItem addMenuItem = new PopMenuItem();
        addMenuItem.setContent(getString(R.string.parameter_test_action_template_create));
        addMenuItem.setAction(new DefaultParameterCurveChartTestFragment$2(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(addMenuItem);
    }

    @Override
    protected void addShareCsvMenuItem() {
        PopMenuItem shareMenuItem = new PopMenuItem();
        shareMenuItem.setContent(getString(R.string.collector_csv_title_action_dynamic_test));
        // The share action is a plain lambda, so unlike the other two items it is not routed
        // through the aspect.
        shareMenuItem.setAction((ExecuteConsumer<PopMenuItem>) popMenuItem -> CsvFileHelper.get().shareParameterTestCsvFile(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(shareMenuItem);
    }

    static final Fragment onProvideFragmentBody(DefaultParameterCurveChartTestFragment target, JoinPoint joinPoint) {
        // Lazy creation: the first call builds the fragment, and later calls return that same
        // instance.
        if (target.fragment==null){
            target.fragment= DefaultTestTemplateFragment.newInstance(ParameterTemplateCategory.ParameterTest);
        }
        return target.fragment;
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.previewCsvFileList")
    protected Fragment onProvideFragment() {
        // Runs the body through the Umeng behavior aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] args = new Object[]{this, joinPoint};
            // The aspect's return value is cast to Fragment, so the aspect has to hand back the
            // closure's result.
            return (Fragment) aspect.aroundJoinPoint(new DefaultParameterCurveChartTestFragment$ProvideFragmentClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        // Registering with this fragment ties the subscription to it; each start event runs the
        // consumer in DefaultParameterCurveChartTestFragment$3.
        CurveChartTestEvent
                .start()
                .register(this, new DefaultParameterCurveChartTestFragment$3(this));
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The original throwable is thrown as it is.
        throw (T) thrown;
    }
}
