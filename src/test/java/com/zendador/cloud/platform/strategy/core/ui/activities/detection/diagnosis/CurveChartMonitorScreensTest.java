package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privobex.ids.configuration.EnvConfig;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.ParameterTestJobTest;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicMonitorPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDynamicTestControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultParameterTestControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The curve chart monitors (routes detection$diagnosis$parameter_test_monitor and
 * detection$diagnosis$dynamic_test_monitor), opened as the test screens open them once the box
 * monitors the chosen parameters: the box's readings in the table page, and a return
 * that stops the box's monitor before the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CurveChartMonitorScreensTest {

    /** The box, its parameters and the technician's curve chart test controllers, as strategy.technician registers them. */
    public static final class Setup implements Runnable {
        @Override
        public void run() {
            new DiagnosisBoxSetup().run();
            // the app's data tree (the monitor's CSV records) in the app's files dir, as the SDK's init sets it
            FileTreeHelper.getInstance().init(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rxd"));
            // as the SDK's env init sets it from its EnvConfig
            BoxClientConfig.getInstance().setHasArbitrationOperation(EnvConfig.DEFAULT.hasArbitrationOperation());
            Knife.registerKnifeLoader(Loader.class);
            // the engine speed chosen on the template page, as a parameter and as a curve
            RmiTestTemplateController template = ControllerSupportWrapper.getController(RmiTestTemplateController.ControllerName);
            TestTemplateDataModel parameters = template.listParameters().execute();
            ParameterItemModel speed = parameters.getParameterItems().get(0);
            speed.setShowToChart(true);
            parameters.getSelectedParamItems().add(speed);
            parameters.getSelectedCurveItems().add(speed);
        }
    }

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiTestTemplateController.ControllerName, new ParameterTestJobTest.BoxTestTemplateController());
            options.addSupport(RmiParameterTestController.ControllerName, new DefaultParameterTestControllerImpl());
            options.addSupport(RmiDynamicTestController.ControllerName, new DefaultDynamicTestControllerImpl());
        }
    }

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && !(view instanceof CompoundButton) && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The engine speed a page shows: the number beside its name (after it in a table row), or -1. */
    static int speed(View page, int beside) {
        List<String> texts = texts(page, new ArrayList<>());
        int name = -1;
        for (int i = 0; i < texts.size() && name < 0; i++) if (texts.get(i).startsWith("发动机转速")) name = i;
        if (name < 0 || name + beside < 0 || name + beside >= texts.size()) return -1;
        String value = texts.get(name + beside);
        return value.matches("\\d+") ? Integer.parseInt(value) : -1;
    }

    public static <T extends AbstractCurveChartMonitorActivity> void monitorsAndStops(Class<T> screenClass, String controllerName, int tablePage) {
        RmiCurveChartTestController<? extends DefaultTestDataModel> controller = ControllerSupportWrapper.getController(controllerName);
        // the test screen's start: the box monitors the chosen parameters
        // (its answer comes on the main looper, so the start is not awaited by blocking it)
        List<DefaultTestDataModel> started = new ArrayList<>();
        controller.start().execute(started::add);
        ScreenWait.await(250, () -> !started.isEmpty());
        assertTrue(started.get(0).isSuccessful());
        ActivityController<T> activity = Robolectric.buildActivity(screenClass).setup();
        T screen = activity.get();
        SlideViewPager pager = screen.findViewById(R.id.slide_view_pager);

        // the table page: the box's engine speed, rising with each reading
        ScreenWait.await(250, () -> screen.findViewById(R.id.parameter_monitor_table_panel) != null);
        View table = screen.findViewById(R.id.parameter_monitor_table_panel);
        pager.setCurrentItem(tablePage, false);
        ScreenWait.await(250, () -> speed(table, 1) >= 0);
        int first = speed(table, 1);
        ScreenWait.await(250, () -> speed(table, 1) > first);
        assertTrue(speed(table, 1) > first);

        // return: the box's monitor stops, then the screen closes
        screen.finish();
        ScreenWait.await(250, screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertFalse(controller.$model().isRecording());
        activity.pause().stop().destroy();
    }

    @Test
    public void theParameterMonitorShowsTheBoxsReadingsAndStopsItOnReturn() {
        new Setup().run();
        monitorsAndStops(DefaultParameterTestMonitorActivity.class, RmiParameterTestController.ControllerName,
                DefaultParameterMonitorPagerAdapter.INDEX_TABLE);
    }

    @Test
    public void theDynamicTestMonitorShowsTheBoxsReadingsAndStopsItOnReturn() {
        new Setup().run();
        monitorsAndStops(DefaultDynamicTestMonitorActivity.class, RmiDynamicTestController.ControllerName,
                DefaultDynamicMonitorPagerAdapter.INDEX_TABLE);
    }
}
