package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The technician's OBD info controllers, as the knife loader registers them, against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianObdInfoControllersTest {

    private CarBoxManager box;

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        box = BoxJobs.connect(app, true);
        Knife.registerKnifeLoader(Knife$$StrategyTechnician$$ControllerLoader.class);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setDtcStyle("A|A,D|D");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
    }

    @After
    public void releaseTheBox() {
        BoxJobs.release();
    }

    @Test
    public void theMenuListsTheEcusDtcTypesThenTheParameters() {
        RmiDefaultOBDInfoController controller = (RmiDefaultOBDInfoController) ControllerSupportWrapper.getController("obdInfoController");
        DefaultOBDInfoDataModel model = await(controller.loadMenuList());
        assertEquals(3, model.getMenuList().size());
        assertEquals("A", model.getMenuList().get(0).getClassify());
        assertEquals("D", model.getMenuList().get(1).getClassify());
        assertEquals(OBDInfoKey.Classify.PARAMETER.getValue(), model.getMenuList().get(2).getClassify());
    }

    @Test
    public void theCodesOfTheChosenTypeAreReadThenCleared() {
        @SuppressWarnings("unchecked")
        RmiDefaultOBDInfoDtcController controller = (RmiDefaultOBDInfoDtcController) ControllerSupportWrapper.getController("obdInfoDtcController");
        DefaultOBDInfoDtcDataModel types = await(controller.initDtcType());
        assertTrue(types.getMessage(), types.isSuccessful());
        assertEquals(2, types.getDtcTypes().size());

        List<DtcInfoEntity> direct = box.getDtcInfoAction().readDtc(DtcType.A).execute().infos;
        await(controller.setClassify("A"));
        DefaultOBDInfoDtcDataModel read = await(controller.read());
        assertTrue(read.getMessage(), read.isSuccessful());
        assertFalse(direct.isEmpty());
        assertEquals(direct.size(), read.getValueList().size());
        assertEquals(direct.get(0).code, read.getValueList().get(0).getId());

        DefaultOBDInfoDtcDataModel cleared = await(controller.cleanOrReset());
        assertTrue(cleared.getMessage(), cleared.isSuccessful());
        assertTrue(box.getDtcInfoAction().readDtc(DtcType.A).execute().infos.isEmpty());
        DefaultOBDInfoDtcDataModel none = await(controller.read());
        assertFalse(none.isSuccessful());
    }

    @Test
    public void aSingleReadGivesEachFilteredParameterItsValue() {
        @SuppressWarnings("unchecked")
        RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> controller =
                (RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel>) ControllerSupportWrapper.getController("obdInfoBaseController");
        DefaultOBDInfoBaseDataModel loaded = await(((DefaultOBDInfoBaseControllerImpl) controller).loadData());
        assertTrue(loaded.getMessage(), loaded.isSuccessful());
        assertEquals(2, loaded.getParamList().size());

        List<ValueFormData> ect = loaded.getParamList().subList(1, 2);
        await(controller.setClassify(OBDInfoKey.Classify.PARAMETER.getValue()));
        await(controller.setFilterParamList(ect));
        await(controller.setReadMethod(OBDInfoKey.ReadMethod.SINGLE));
        DefaultOBDInfoBaseDataModel read = await(controller.read());
        assertTrue(read.getMessage(), read.isSuccessful());
        assertEquals(1, read.getValueList().size());
        assertEquals("ECT", read.getValueList().get(0).getId());
        int value = Integer.parseInt(read.getValueList().get(0).getValue());
        assertTrue(value >= 80 && value < 85);
    }
}
