package com.privobex.fenretec_core.aop;

import static org.junit.Assert.assertEquals;

import com.privobex.ids.module.ModuleItem;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.config.EcuConnectMode;
import com.zendador.cloud.platform.strategy.core.config.ModuleTable;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSupportFunctionFixFunc;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** The FenreTec rules woven over the platform's ECU function filter (build/aop.xml). */
@RunWith(RobolectricTestRunner.class)
public class EcuSupportFunctionFixFuncAspectTest {

    private static void module(Map<String, RXDModule> modules, String key, EcuConnectMode... modes) {
        modules.put(key, new ModuleItem(key, 0, true, true, new HashSet<>(Arrays.asList(modes))));
    }

    @Before
    public void setUp() {
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new PreferenceParserImpl());
        Map<String, RXDModule> modules = new HashMap<>();
        module(modules, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.BASIC_INFO, EcuConnectMode.DIAGNOSIS);
        module(modules, ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.DTC_INFO, EcuConnectMode.DIAGNOSIS, EcuConnectMode.REWRITE);
        module(modules, ModuleTable.Rewrite.NAME + ModuleTable.Rewrite.EOL_APPLY_REWRITE, EcuConnectMode.REWRITE);
        module(modules, ModuleTable.Rewrite.NAME + ModuleTable.Rewrite.EOL_OFFLINE_REWRITE, EcuConnectMode.DIAGNOSIS);
        module(modules, ModuleTable.Rewrite.NAME + ModuleTable.Rewrite.EOL_REMOTE_REWRITE, EcuConnectMode.DIAGNOSIS);
        BoxClientConfig.getInstance().setModuleMap(modules);
    }

    @After
    public void local() {
        RemoteAgency.getInstance().setRemoteMode(false);
    }

    private static Object powers(DetectionType type, boolean remote) {
        PreferenceSettings.getInstance().saveEnumInfo(type);
        RemoteAgency.getInstance().setRemoteMode(remote);
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setSupportedFunction("engineCar,dtcCode,eol");
        return new EcuSupportFunctionFixFunc().apply(ecu);
    }

    @Test
    public void eolBringsItsOfflineAndRemoteFormsEachWhereTheDetectionAllowsIt() {
        // Diagnosis: no remote EOL; the rewrite connect mode is not asked for.
        assertEquals(Arrays.asList("engineCar", "dtcCode", "eol", "eolOffline"), powers(DetectionType.Diagnosis, false));
        // Rewrite: only functions the ECU's rewrite connection supports, offline EOL locally, remote EOL remotely.
        assertEquals(Arrays.asList("dtcCode", "eol", "eolOffline"), powers(DetectionType.Rewrite, false));
        assertEquals(Arrays.asList("dtcCode", "eol", "eolRemote"), powers(DetectionType.Rewrite, true));
    }
}
