package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import android.app.Application;

import com.privobex.ids.configuration.ModuleConfig;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ModuleLoader;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.robolectric.RuntimeEnvironment;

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
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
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
}
