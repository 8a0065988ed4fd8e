package com.privobex.fenretec_technician.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.privobex.ids.module.ModuleItem;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.EcuConnectMode;
import com.zendador.cloud.platform.strategy.core.config.ModuleTable;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FenreTec's VarianceCheckerAspect woven over the technician platform (build/aop.xml): a user the server
 * marks as checker is none, so the detection menu has no variance management; the upgrade list offers the
 * protocol database without a login.
 */
@RunWith(RobolectricTestRunner.class)
public class VarianceCheckerAspectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BoxJobs.platform(app);
        TechnicianUserEntity checker = new TechnicianUserEntity();
        checker.setChecker(1);
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, checker);
    }

    @Test
    public void theLocalDiagnosisMenuOfACheckerHasNoVarianceManagement() {
        String dtc = ModuleTable.Diagnosis.NAME + ModuleTable.Diagnosis.DTC_INFO;
        Map<String, RXDModule> modules = new HashMap<>();
        modules.put(dtc, new ModuleItem(dtc, 0, true, true, Collections.singleton(EcuConnectMode.DIAGNOSIS)));
        BoxClientConfig.getInstance().setModuleMap(modules);
        ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setSupportedFunction("dtcCode");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);

        List<MenuInfo> menu = new DefaultDetectionPageMenuControllerImpl().loadMenuInfos().execute().getMenuInfos();
        List<Object> entries = new ArrayList<>();
        for (MenuInfo item : menu) entries.add(item.getData());
        assertEquals(1, menu.size());
        assertFalse(entries.toString(), entries.contains("detection$variance$management"));
        assertEquals(0, PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class).isChecker());
    }

    @Test
    public void theUpgradeListOffersTheTechnicianProtocolDatabaseWithoutALogin() {
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        RmiUpgradeController controller = (RmiUpgradeController) ControllerSupportWrapper.getController("upgradeController");
        UpgradeDataModel model = controller.loadUpdateItems(app).execute();
        assertEquals(3, model.getItems().size());
        ProtocolConfigDataBaseUpdateOptions database = (ProtocolConfigDataBaseUpdateOptions) model.getItems().get(1).first;
        assertFalse(database.isChecker());
    }
}
