package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The parameter test screen as the detection menu opens it (its route): the technician's controllers
 * read the ECU's parameters from the box stand-in into the template panel's list, one row each.
 */
@RunWith(RobolectricTestRunner.class)
public class ParameterTestScreenTest {

    @After
    public void releaseTheBox() {
        DiagnosisBoxSetup.release();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Test
    public void theScreenListsTheBoxParameters() {
        new DiagnosisBoxSetup().run();
        // As the app's environment (EnvConfig) sets them: at most 20 parameters, 4 curves.
        BoxClientConfig.getInstance().setParameterTestItemMaxNum(20).setParameterTestCurveMaxNum(4);
        // The controllers as the app registers them (core, then the technician's role), the box link kept.
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(DiagnosisBoxSetup.Loader.class);
        Router.register(routes -> routes.put("detection$diagnosis$parameter_test", DefaultParameterTestActivity.class));
        Application app = RuntimeEnvironment.getApplication();
        RouterWrapper.startActivity(app, "detection$diagnosis$parameter_test");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultParameterTestActivity.class.getName(), opened.getComponent().getClassName());
        DefaultParameterTestActivity screen = Robolectric.buildActivity(DefaultParameterTestActivity.class, opened).setup().get();

        await(() -> screen.findViewById(R.id.parameter_list_view) != null
                && ((ListView) screen.findViewById(R.id.parameter_list_view)).getAdapter().getCount() > 0);
        ListView list = screen.findViewById(R.id.parameter_list_view);
        List<ParameterInfoEntity> direct = CarBoxManager.getInstance().getParameterTestAction().readParameterInfo().execute().infos;
        assertEquals(direct.size(), list.getAdapter().getCount());
        ParameterItemModel first = (ParameterItemModel) list.getAdapter().getItem(0);
        assertEquals(direct.get(0).sid, first.sid);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.item_parameter_name_textView);
        assertTrue(name.getText().toString().contains(direct.get(0).name));
    }
}
