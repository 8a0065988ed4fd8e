package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvania.router.strategycore.StrategyCoreRouterInitializer;
import com.evvania.router.Router;
import com.privobex.ids.configuration.EnvConfig;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/**
 * The parameter and dynamic test screens as the detection menu opens them (their routes): the
 * technician's controllers read the ECU's parameters and test items from the box stand-in; the
 * parameter test's start has the box monitor the chosen parameter and opens the monitor screen
 * with its readings.
 */
@RunWith(RobolectricTestRunner.class)
public class ParameterTestScreenTest {

    @Before
    public void setUp() {
        new DiagnosisBoxSetup().run();
        Application app = RuntimeEnvironment.getApplication();
        // As the app's environment (EnvConfig) and the SDK's init set them: at most 20 parameters,
        // 4 curves, the data tree (the monitor's CSV records) in the app's files dir.
        BoxClientConfig.getInstance().setParameterTestItemMaxNum(20).setParameterTestCurveMaxNum(4)
                .setHasArbitrationOperation(EnvConfig.DEFAULT.hasArbitrationOperation());
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        // The controllers as the app registers them (core, then the technician's role), the box link kept.
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(DiagnosisBoxSetup.Loader.class);
        // The core route table (Router.init loads it once per process: put back what another test replaced).
        Router.init(null);
        Router.register(new StrategyCoreRouterInitializer());
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    /** Opens the route as the detection menu does and builds the screen it starts. */
    private static <T extends android.app.Activity> ActivityController<T> open(String route, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        RouterWrapper.startActivity(app, route);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup();
    }

    private static ListView parameters(DefaultParameterTestActivity screen) {
        ScreenWait.await(250, () -> screen.findViewById(R.id.parameter_list_view) != null
                && ((ListView) screen.findViewById(R.id.parameter_list_view)).getAdapter().getCount() > 0);
        return screen.findViewById(R.id.parameter_list_view);
    }

    @Test
    public void theScreenListsTheBoxParameters() {
        ListView list = parameters(open("detection$diagnosis$parameter_test", DefaultParameterTestActivity.class).get());
        List<ParameterInfoEntity> direct = CarBoxManager.getInstance().getParameterTestAction().readParameterInfo().execute().infos;
        assertEquals(direct.size(), list.getAdapter().getCount());
        ParameterItemModel first = (ParameterItemModel) list.getAdapter().getItem(0);
        assertEquals(direct.get(0).sid, first.sid);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.item_parameter_name_textView);
        assertTrue(name.getText().toString().contains(direct.get(0).name));
    }

    @Test
    public void theStartMonitorsTheChosenParameterOnTheMonitorScreen() {
        ActivityController<DefaultParameterTestActivity> test = open("detection$diagnosis$parameter_test", DefaultParameterTestActivity.class);
        ParameterItemModel speed = (ParameterItemModel) parameters(test.get()).getAdapter().getItem(0);
        // the engine speed chosen as a curve (its switch: a parameter too), then the title bar's play action
        TestTemplateParameterEvent.selectCurve().post(new Pair<>(speed.sid, true));
        CurveChartTestEvent.start().post();
        Intent[] monitor = new Intent[1];
        ScreenWait.await(250, () -> (monitor[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the monitor screen is opened", monitor[0]);
        assertEquals(DefaultParameterTestMonitorActivity.class.getName(), monitor[0].getComponent().getClassName());
        ActivityController<DefaultParameterTestMonitorActivity> activity = Robolectric.buildActivity(DefaultParameterTestMonitorActivity.class, monitor[0]).setup();
        DefaultParameterTestMonitorActivity screen = activity.get();

        // the table page: the box's engine speed, rising with each reading
        ScreenWait.await(250, () -> screen.findViewById(R.id.parameter_monitor_table_panel) != null);
        View table = screen.findViewById(R.id.parameter_monitor_table_panel);
        ScreenWait.await(250, () -> CurveChartMonitorScreensTest.speed(table, 1) >= 0);
        int first = CurveChartMonitorScreensTest.speed(table, 1);
        ScreenWait.await(250, () -> CurveChartMonitorScreensTest.speed(table, 1) > first);
        assertTrue(CurveChartMonitorScreensTest.speed(table, 1) > first);

        // the chart page: the curve's tip, the latest reading above its name
        ((SlideViewPager) screen.findViewById(R.id.slide_view_pager)).setCurrentItem(DefaultParameterMonitorPagerAdapter.INDEX_CHART, false);
        View chart = screen.findViewById(R.id.parameter_monitor_chart_panel);
        ScreenWait.await(250, () -> CurveChartMonitorScreensTest.speed(chart, -1) > 0);
        assertTrue(CurveChartMonitorScreensTest.speed(chart, -1) > 0);
        // FenreTec's ParameterMonitirAspect, after the chart page is shown: a tap on a tip takes its curve off the chart
        GridView tips = (GridView) ((ViewGroup) chart).getChildAt(((ViewGroup) chart).getChildCount() - 1);
        ParameterItemModel tip = (ParameterItemModel) tips.getAdapter().getItem(0);
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        assertEquals(false, tip.isShowToChart());

        // return: the box's monitor stops, then the screen closes
        screen.finish();
        ScreenWait.await(250, screen::isFinishing);
        assertTrue(screen.isFinishing());
        activity.pause().stop().destroy();
    }

    @Test
    public void theDynamicTestScreenOffersTheBoxTestItems() {
        DefaultDynamicTestActivity screen = open("detection$diagnosis$dynamic_test", DefaultDynamicTestActivity.class).get();
        ScreenWait.await(250, () -> screen.findViewById(R.id.dynamic_test_term_spinner) != null
                && ((Spinner) screen.findViewById(R.id.dynamic_test_term_spinner)).getAdapter() != null
                && ((Spinner) screen.findViewById(R.id.dynamic_test_term_spinner)).getAdapter().getCount() > 0);
        Spinner terms = screen.findViewById(R.id.dynamic_test_term_spinner);
        List<DynamicInfoEntity> direct = CarBoxManager.getInstance().getDynamicTestAction().readDynamicTestInfo().execute().infos;
        assertEquals(direct.size(), terms.getAdapter().getCount());
    }
}
