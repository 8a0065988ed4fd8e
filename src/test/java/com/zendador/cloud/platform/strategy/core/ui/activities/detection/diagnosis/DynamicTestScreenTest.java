package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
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

/** The dynamic test screen, opened by its route through the strategy core table: the box's test items offered. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestScreenTest {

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
    public void theScreenOffersTheBoxTestItems() {
        new DiagnosisBoxSetup().run();
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(DiagnosisBoxSetup.Loader.class);
        Router.init(null); // the route tables, as the SDK's start loads them
        Application app = RuntimeEnvironment.getApplication();
        RouterWrapper.startActivity(app, "detection$diagnosis$dynamic_test");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultDynamicTestActivity.class.getName(), opened.getComponent().getClassName());
        DefaultDynamicTestActivity screen = Robolectric.buildActivity(DefaultDynamicTestActivity.class, opened).setup().get();

        await(() -> screen.findViewById(R.id.dynamic_test_term_spinner) != null
                && ((Spinner) screen.findViewById(R.id.dynamic_test_term_spinner)).getAdapter() != null
                && ((Spinner) screen.findViewById(R.id.dynamic_test_term_spinner)).getAdapter().getCount() > 0);
        Spinner terms = screen.findViewById(R.id.dynamic_test_term_spinner);
        List<DynamicInfoEntity> direct = CarBoxManager.getInstance().getDynamicTestAction().readDynamicTestInfo().execute().infos;
        assertEquals(direct.size(), terms.getAdapter().getCount());
    }
}
