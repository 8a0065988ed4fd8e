package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privobex.ids.configuration.EnvConfig;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.standin.DiagVhgEndpoints;
import com.zendador.cloud.platform.standin.DiagVhgSocketServer;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAnnualSurveyCarInfoFormControllerImpl;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Annual survey, the vehicle's form: the box reaches the vehicle's ECU (connected once and let go) through the technician's controller. */
@RunWith(RobolectricTestRunner.class)
public class AnnualSurveyJobTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiAnnualSurveyCarInfoFormController.ControllerName, new DefaultAnnualSurveyCarInfoFormController());
        }
    }

    public static final class VhgLoader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiAnnualSurveyCarInfoFormController.ControllerName, new DefaultVHGAnnualSurveyCarInfoFormControllerImpl());
        }
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void theVehiclesEcuIsReachedAndLetGo() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        CarBoxManager box = BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(Loader.class);
        DefaultAnnualSurveyCarInfoFormModelImpl model = new DefaultAnnualSurveyCarInfoFormModelImpl(app);

        PreferenceSettings.getInstance().saveEnumInfo(ClientFunctionMode.Vehicle);
        AtomicReference<AnnualSurveyCarInfoFormDataModel> state = new AtomicReference<>();
        model.checkEcuConnectState(state::set);
        BoxJobs.await(() -> state.get() != null);
        assertTrue(state.get().isSuccessful());
        assertEquals(1, state.get().getVehicleList().size());
        // Only a probe: the ECU is not left connected.
        assertFalse(box.getBasicInfoAction().readBasicInfo().execute().enOK);
    }

    @Test
    public void theEngineCheckAskedAgainReportsTheStartedEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the SDK's env init sets it from its EnvConfig
        BoxJobs.platform(app).setEnabledSecurityRole(false)
                .setHasArbitrationOperation(EnvConfig.DEFAULT.hasArbitrationOperation());
        BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(Loader.class);
        DefaultAnnualSurveyCarInfoFormModelImpl model = new DefaultAnnualSurveyCarInfoFormModelImpl(app);

        PreferenceSettings.getInstance().saveEnumInfo(ClientFunctionMode.Vehicle);
        AtomicReference<AnnualSurveyCarInfoFormDataModel> state = new AtomicReference<>();
        model.checkEcuConnectState(state::set);
        BoxJobs.await(() -> state.get() != null);

        // The check is asked again while the first one still waits for its two engine readings.
        model.checkEngineState(first -> { });
        Thread.sleep(500);
        AtomicReference<AnnualSurveyCarInfoFormDataModel> engine = new AtomicReference<>();
        model.checkEngineState(engine::set);
        BoxJobs.await(() -> engine.get() != null);
        assertNotNull(engine.get());
        assertTrue(engine.get().isSuccessful());
        assertTrue(engine.get().isEngineStarted());
    }

    /** The VHG of the VHG-8806 mcode, its engine speed parameter known to the VHG service. */
    private static DefaultAnnualSurveyCarInfoFormModelImpl vhg() {
        BoxJobs.platform(RuntimeEnvironment.getApplication()).setEnabledSecurityRole(false);
        new DiagVhgEndpoints().run();
        new DiagVhgSocketServer().run();
        DiagnosisCloudServer.get().reset();
        Knife.registerKnifeLoader(VhgLoader.class);
        DiagVhgEndpoints.setParamInfos("VHG-8806", "[{\"sid\":12,\"code\":\"EngineRPM\",\"name\":\"Engine speed\"}]");
        VHGCacheManager.getInstance().setMcode("VHG-8806");
        return new DefaultAnnualSurveyCarInfoFormModelImpl(RuntimeEnvironment.getApplication());
    }

    /** On a VHG, an engine not started (its speed never read above 400): the check gives up after its 30 seconds. */
    @Test
    public void onAVhgTheEngineCheckOfAnIdlingEngineTimesOut() throws Exception {
        DefaultAnnualSurveyCarInfoFormModelImpl model = vhg();
        // the VHG service's answer to the annual survey's monitor start
        DiagnosisCloudServer.get().register("POST", "/api/vhg/rxd-biz-pre-diagnosis/obd/startParamMonitor.do", (req, s) -> "started");
        AtomicReference<AnnualSurveyCarInfoFormDataModel> engine = new AtomicReference<>();
        try {
            model.checkEngineState(engine::set);
            assertTrue(BoxJobs.await(() -> engine.get() != null));
            Thread.sleep(30_000);
            assertTrue(BoxJobs.await(() -> "操作超时，请重新连接".equals(engine.get().getMessage())));
            assertFalse(engine.get().isEngineStarted());
        } finally {
            MonitorWebSocketHelper.get().stop();
        }
    }

    /** On a VHG whose service refuses the monitor start (it has no such request): the check answers that it failed. */
    @Test
    public void onAVhgARefusedMonitorStartFailsTheEngineCheck() {
        AtomicReference<AnnualSurveyCarInfoFormDataModel> engine = new AtomicReference<>();
        vhg().checkEngineState(engine::set);
        assertTrue(BoxJobs.await(() -> engine.get() != null));
        assertFalse(engine.get().isSuccessful());
    }
}
