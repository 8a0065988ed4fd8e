package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.CurveChartMonitorScreensTest;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The variance check's dynamic test and parameter monitor, opened by their routes (detection$variance$dynamic_test,
 * the variance management's entry; detection$variance$parameter_test_monitor, opened by the variance parameter test)
 * through the route tables as the SDK's start loads them.
 */
@RunWith(RobolectricTestRunner.class)
public class VarianceTestScreensTest {

    @After
    public void releaseTheBox() {
        CarBoxManager.getInstance().getParameterTestAction().stopParameterMonitor().execute();
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theDynamicTestMarksTheCommonParametersAndStartsTheBoxsTest() {
        VarianceBoxSetup.testScreens();
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = VarianceBoxSetup.route("detection$variance$dynamic_test");
        assertEquals(DefaultVarianceDynamicTestActivity.class.getName(), opened.getComponent().getClassName());
        DefaultVarianceDynamicTestActivity screen = Robolectric.buildActivity(DefaultVarianceDynamicTestActivity.class, opened).setup().get();

        // the test page offers the box's test items
        BoxJobs.await(() -> screen.findViewById(R.id.dynamic_test_term_spinner) != null
                && ((Spinner) screen.findViewById(R.id.dynamic_test_term_spinner)).getAdapter() != null
                && ((Spinner) screen.findViewById(R.id.dynamic_test_term_spinner)).getAdapter().getCount() > 0);
        Spinner terms = screen.findViewById(R.id.dynamic_test_term_spinner);
        assertEquals(CarBoxManager.getInstance().getDynamicTestAction().readDynamicTestInfo().execute().infos.size(),
                terms.getAdapter().getCount());

        // the parameter page in variance mode: the box's common parameters marked
        BoxJobs.await(() -> screen.findViewById(R.id.parameter_list_view) != null
                && ((ListView) screen.findViewById(R.id.parameter_list_view)).getAdapter().getCount() > 0);
        ListView list = screen.findViewById(R.id.parameter_list_view);
        List<ParameterInfoEntity> direct = CarBoxManager.getInstance().getParameterTestAction().readParameterInfo().execute().infos;
        int marked = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_parameter_name_textView)).getText().toString();
            String code = ((ParameterInfoEntity) list.getAdapter().getItem(i)).code;
            ParameterInfoEntity entity = direct.stream().filter(e -> code.equals(e.code)).findFirst().get();
            assertEquals(entity.isCommon(), name.endsWith("*"));
            if (entity.isCommon()) marked++;
        }
        assertTrue(marked > 0);

        // a parameter switched on, the play action starts the box's test and its monitor opens
        View row = list.getAdapter().getView(0, null, list);
        SimpleSwitchView on = row.findViewById(R.id.item_parameter_param_switchView);
        on.getSwitchChangeListener().onSwitchChanged(on, true);
        CurveChartTestEvent.start().post();
        BoxJobs.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent monitor = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClass("detection$diagnosis$dynamic_test_monitor").getName(),
                monitor.getComponent().getClassName());
        assertTrue(CarBoxManager.getInstance().getParameterTestAction().obtainParameterMonitorResult().execute().enOK);
    }

    @Test
    public void theParameterMonitorShowsTheBoxsReadingsAndStopsItOnReturn() {
        new CurveChartMonitorScreensTest.Setup().run();
        Intent opened = VarianceBoxSetup.route("detection$variance$parameter_test_monitor");
        assertEquals(DefaultVarianceParameterTestMonitorActivity.class.getName(), opened.getComponent().getClassName());
        CurveChartMonitorScreensTest.monitorsAndStops(DefaultVarianceParameterTestMonitorActivity.class,
                RmiParameterTestController.ControllerName, DefaultParameterMonitorPagerAdapter.INDEX_TABLE);
    }
}
