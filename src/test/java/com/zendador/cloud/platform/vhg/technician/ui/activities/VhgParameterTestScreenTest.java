package com.zendador.cloud.platform.vhg.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.helper.RouterHelperImpl;
import com.zendador.cloud.platform.standin.DiagVhgVehicleEndpoints;
import com.zendador.cloud.platform.standin.DiagVhgEndpoints;
import com.zendador.cloud.platform.standin.DiagVhgSocketServer;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$VhgTechnician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The VHG's parameter test as the detection menu opens it (its route): entering switches the vehicle's VHG
 * to diagnose mode and lists the parameters it monitors; the test's start has the VHG monitor the chosen
 * ones, whose values come over the monitor websocket.
 */
@RunWith(RobolectricTestRunner.class)
public class VhgParameterTestScreenTest {

    // the loaders it registers (the VHG's controllers) are not left to the later tests
    @Rule
    public final TestRule controllers = FenreTecSdkSetup.controllersKept();

    private static final String VIN = "LZZ1CLVB8JD100005", MCODE = "VHG-8805", ROUTE = "detection$diagnosis$parameter_test";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false)
                .setParameterTestItemMaxNum(20).setParameterTestCurveMaxNum(4);
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        new DiagVhgEndpoints().run();
        new DiagVhgVehicleEndpoints().run();
        new DiagVhgSocketServer().run();
        DiagnosisCloudServer.get().reset();
        // The controllers as RXDClient.startup registers them for a technician on a VHG box.
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$VhgTechnician$$ControllerLoader.class);
        // The routes as the session start sets them for a VHG box.
        new RouterHelperImpl().changeRouter(BoxDeviceType.VHG);
        DiagVhgEndpoints.setParamInfos(MCODE, "[{\"sid\":12,\"name\":\"Engine speed\",\"unitname\":\"rpm\"},"
                + "{\"sid\":13,\"name\":\"Coolant temperature\",\"unitname\":\"°C\"}]");
        DiagVhgEndpoints.setParamValues(MCODE, "{\"12\":\"812\",\"13\":\"86\"}");
        VHGCacheManager.getInstance().setVin(VIN).setMcode(MCODE);
    }

    @After
    public void endTheMonitor() {
        MonitorWebSocketHelper.get().stop();
        VhgRoutes.generic();
    }

    private static void settle() {
        int[] rounds = {0};
        ScreenWait.await(250, () -> ++rounds[0] > 30);
    }

    /** Chooses the parameters on the template panel (as its switches, or the expert's choice, do). */
    private static void choose(int... sids) {
        for (int sid : sids) {
            TestTemplateParameterEvent.selectParameter().post(new Pair<>(sid, true));
            settle();
        }
    }

    private static DefaultVHGParameterTestActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        RouterWrapper.startActivity(app, ROUTE);
        Intent opened = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DefaultVHGParameterTestActivity.class, opened).setup().get();
    }

    @Test
    public void theVhgEntersDiagnoseModeListsItsParametersAndMonitorsTheChosenOnes() {
        // An annual survey check left the VHG in run mode.
        DiagVhgVehicleEndpoints.addVehicle(VIN, MCODE, true);
        DefaultVHGParameterTestActivity screen = open();

        ScreenWait.await(250, () -> screen.findViewById(R.id.parameter_list_view) != null
                && ((ListView) screen.findViewById(R.id.parameter_list_view)).getAdapter().getCount() > 1);
        assertEquals("diagnose", DiagVhgVehicleEndpoints.mode(VIN));
        ListView list = screen.findViewById(R.id.parameter_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Integer.valueOf(12), ((ParameterItemModel) list.getAdapter().getItem(0)).sid);

        // Both chosen, the test started (the title bar's play action).
        choose(12, 13);
        CurveChartTestEvent.start().post();
        ScreenWait.await(250, () -> DiagVhgEndpoints.paramMonitor(MCODE) != null);
        JsonObject monitor = DiagVhgEndpoints.paramMonitor(MCODE);
        assertNotNull(monitor);
        assertEquals("12,13", monitor.get("sid").getAsString());

        RmiParameterTestController controller = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
        AtomicReference<ParameterMonitorDataModel> sample = new AtomicReference<>();
        ScreenWait.await(250, () -> {
            controller.recording().execute(sample::set);
            return sample.get() != null && sample.get().getInfos() != null;
        });
        assertEquals("812", sample.get().getInfos().get(0).value);
        assertEquals("86", sample.get().getInfos().get(1).value);
    }

    @Test
    public void anOfflineVhgIsNotEnteredAndTheServiceSaysWhy() {
        DiagVhgVehicleEndpoints.addVehicle(VIN, MCODE, false);
        DefaultVHGParameterTestActivity screen = open();

        // the service's answer is told in a dialog (the screen's other requests may show theirs after it)
        ScreenWait.await(250, VhgParameterTestScreenTest::saysWhy);
        assertEquals("run", DiagVhgVehicleEndpoints.mode(VIN));
        assertTrue(saysWhy());

        // The test is not started.
        ScreenWait.await(250, () -> screen.findViewById(R.id.parameter_list_view) != null
                && ((ListView) screen.findViewById(R.id.parameter_list_view)).getAdapter().getCount() > 1);
        choose(12, 13);
        CurveChartTestEvent.start().post();
        settle();
        assertNull(DiagVhgEndpoints.paramMonitor(MCODE));
    }

    private static boolean saysWhy() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).endsWith("(503)")) return true;
        }
        return false;
    }
}
