package com.zendador.cloud.platform.strategy.core.business.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.business.security.filter.EcuInfoItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Security filters by role: what a signed-in user's role lets the diagnosis pages show. */
@RunWith(RobolectricTestRunner.class)
public class SecurityRoleFilterTest {

    @RequiresDataModel(BasicInfoDataModel.class)
    @RequiresRoleModule(power = PowerType.EngineCar)
    public static class BasicInfoController extends DefaultController<BasicInfoDataModel> {
    }

    private static RoleUserPermissionEntity grant(String power, int read, String ecuSeries, String ecuModel) {
        RoleUserPermissionEntity p = new RoleUserPermissionEntity();
        p.setPower(power);
        p.setRead(read);
        p.setEcuSeries(ecuSeries);
        p.setEcuModel(ecuModel);
        return p;
    }

    private static BasicInfoEntity info(String name, int level) {
        BasicInfoEntity e = new BasicInfoEntity();
        e.name = name;
        e.securityLevel = level;
        return e;
    }

    private static List<String> names(List<BasicInfoEntity> infos) {
        List<String> names = new ArrayList<>();
        for (BasicInfoEntity e : infos) names.add(e.name);
        return names;
    }

    @Test
    public void theRoleDecidesWhichEntriesAndEcusAUserSees() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(true);
        RoleUserPermissionManager roles = RoleUserPermissionManager.getInstance();
        roles.clearPermissions();
        roles.savePermissions(Arrays.asList(grant("engineCar", 2, null, null), grant("ini", 1, "S1", "M1")));

        // The controller's data model takes the read level of its role module (engine car: 2).
        BasicInfoDataModel model = new BasicInfoController().$model();
        assertTrue(model.hasSecurityPermission());
        assertEquals(2, model.getReadSecurityLevel());
        model.setInfos(Arrays.asList(info("vin", 0), info("calibration", 2), info("seed key", 3)));
        assertEquals(Arrays.asList("vin", "calibration"), names(model.getInfos()));

        // ECUs are filtered by the role's ECU grants, not by levels.
        EcuInfoEntity granted = new EcuInfoEntity();
        granted.ecuSeries = "S1";
        granted.ecuModel = "M1";
        EcuInfoEntity other = new EcuInfoEntity();
        other.ecuSeries = "S2";
        other.ecuModel = "M2";
        assertTrue(EcuInfoItemFilterImpl.FILTER.acceptSecurityLevel(granted, 0));
        assertFalse(EcuInfoItemFilterImpl.FILTER.acceptSecurityLevel(other, 9));

        // A module the role has no grant for reads at level 0; with roles off nothing is filtered.
        assertEquals(0, roles.getRoleUserPermissionHandler(PowerType.Can).getReadSecurityLevel());
        assertFalse(roles.getRoleUserPermissionHandler(PowerType.Can).hasReadPermission());
        BoxClientConfig.getInstance().setEnabledSecurityRole(false);
        BasicInfoDataModel open = new BasicInfoController().$model();
        open.setInfos(Arrays.asList(info("vin", 0), info("seed key", 3)));
        assertEquals(Arrays.asList("vin", "seed key"), names(open.getInfos()));
    }
}
