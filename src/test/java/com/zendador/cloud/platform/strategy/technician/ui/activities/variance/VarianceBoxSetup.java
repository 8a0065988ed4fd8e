package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvania.router.Router;
import com.privobex.ids.configuration.ModuleConfig;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ModuleLoader;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Before a variance screen: the SDK, the box stand-in with its first ECU connected, the technician's
 * controllers and modules, and that ECU (EDC17, of the given DTC style) as the diagnosis target.
 * After: DiagnosisBoxSetup.release().
 */
final class VarianceBoxSetup {
    private VarianceBoxSetup() {
    }

    static CarBoxManager connect(String dtcStyle) {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        BoxClientConfig.getInstance().setModuleMap(new ModuleConfig.Builder().create().getModuleMap());
        CarBoxManager box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ModuleLoader.class);
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuModel("EDC17");
        ecu.setDtcStyle(dtcStyle);
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
        ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
        return box;
    }

    /**
     * Before a variance test screen: the box, the SDK's data folders (the test's readings are recorded there),
     * its test limits, and the core and technician controllers with the box's.
     */
    static void testScreens() {
        new DiagnosisBoxSetup().run();
        FileTreeHelper.getInstance().init(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rxd"));
        BoxClientConfig.getInstance().setParameterTestItemMaxNum(20).setParameterTestCurveMaxNum(4);
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(DiagnosisBoxSetup.Loader.class);
    }

    /** The intent a route starts, with the route tables as the SDK's start loads them. */
    static Intent route(String name) {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(null);
        RouterWrapper.startActivity(app, name);
        return shadowOf(app).getNextStartedActivity();
    }
}
