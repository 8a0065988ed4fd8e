package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.Application;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.standin.DiagRoleUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ModuleLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The variance management: the box's information checked against the items kept, and the check sent to the platform. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianVarianceControllersTest {

    private CarBoxManager box;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ModuleLoader.class);
        new DiagRoleUserEndpoints().run();
        DiagnosisCloudServer.get().reset();
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuModel("EDC17");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
        VarianceInfoDao.newInstance().deleteAll();   // another test's check of the same ECU may be kept
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void aRemarkOnABasicInfoIsKeptForTheNextRead() {
        RmiVarianceCommonController controller = (RmiVarianceCommonController) ControllerSupportWrapper.getController(RmiVarianceCommonController.ControllerName);
        VarianceInfoEntity check = VarianceInfoDao.newInstance().queryLastByEcu();
        ((DefaultVarianceCommonControllerImpl) controller).$model().setEntity(check);

        VarianceCommonDataModel read = await(controller.readCommon(VarianceCommonType.BASIC));
        assertTrue(read.getMessage(), read.isSuccessful());
        List<VarianceInfoBaseEntity> items = read.getCommonInfoList();
        assertEquals(box.getBasicInfoAction().readBasicInfo().execute().infos.size(), items.size());
        assertNull(items.get(0).getRemark());

        VarianceInfoBaseEntity first = items.get(0);
        first.setRemark("differs from the label");
        assertTrue(await(controller.update(first)).isSuccessful());

        VarianceCommonDataModel again = await(controller.readCommon(VarianceCommonType.BASIC));
        assertEquals("differs from the label", again.getCommonInfoList().get(0).getRemark());
        assertEquals(1, VarianceInfoDao.newInstance().getVarianceSize(check, VarianceCommonType.BASIC.getPowerType()));
        assertEquals(0, VarianceInfoDao.newInstance().getVarianceList(check, VarianceCommonType.INI).size());
    }

    @Test
    public void aSubmittedCheckCanBeCheckedOutOnlyForItsEcu() {
        RmiVarianceManagementController controller = (RmiVarianceManagementController) ControllerSupportWrapper.getController(RmiVarianceManagementController.ControllerName);
        VarianceInfoEntity check = VarianceInfoDao.newInstance().queryLastByEcu();
        check.updateConnectToJson("LVIN0000000000001", "H系列", "H7", "0", "1");

        MenuInfoDataModel submitted = await(controller.submit(check));
        assertNotNull(submitted);
        assertTrue(submitted.isSuccessful());

        VarianceInfoEntity other = new VarianceInfoEntity();
        other.setEcu("OTHER");
        assertFalse(await(controller.checkOut(other)).isSuccessful());
        assertTrue(await(controller.checkOut(check)).isSuccessful());
    }
}
