package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The variance parameter test (route detection$variance$parameter_test, the variance management's entry): the box's
 * parameters listed, the common ones marked; started, the box monitors the chosen one and the variance monitor opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VarianceParameterTestScreenTest {

    @After
    public void releaseTheBox() {
        CarBoxManager.getInstance().getParameterTestAction().stopParameterMonitor().execute();
        DiagnosisBoxSetup.release();
    }

    @Test
    public void theCommonParametersAreMarkedAndStartingOpensTheVarianceMonitor() {
        VarianceBoxSetup.testScreens();
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = VarianceBoxSetup.route("detection$variance$parameter_test");
        assertEquals(DefaultVarianceParameterTestActivity.class.getName(), opened.getComponent().getClassName());
        DefaultVarianceParameterTestActivity screen = Robolectric.buildActivity(DefaultVarianceParameterTestActivity.class, opened).setup().get();

        BoxJobs.await(() -> screen.findViewById(R.id.parameter_list_view) != null
                && ((ListView) screen.findViewById(R.id.parameter_list_view)).getAdapter().getCount() > 0);
        ListView list = screen.findViewById(R.id.parameter_list_view);
        List<ParameterInfoEntity> direct = CarBoxManager.getInstance().getParameterTestAction().readParameterInfo().execute().infos;
        assertEquals(direct.size(), list.getAdapter().getCount());
        for (int i = 0; i < direct.size(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.item_parameter_name_textView);
            assertEquals(direct.get(i).isCommon(), name.getText().toString().endsWith("*"));
        }
        assertTrue(direct.get(0).isCommon());

        // The first parameter switched on, the play action starts the test.
        View row = list.getAdapter().getView(0, null, list);
        SimpleSwitchView on = row.findViewById(R.id.item_parameter_param_switchView);
        on.getSwitchChangeListener().onSwitchChanged(on, true);
        CurveChartTestEvent.start().post();
        BoxJobs.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent monitor = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultVarianceParameterTestMonitorActivity.class.getName(), monitor.getComponent().getClassName());
        assertTrue(CarBoxManager.getInstance().getParameterTestAction().obtainParameterMonitorResult().execute().enOK);
    }
}
