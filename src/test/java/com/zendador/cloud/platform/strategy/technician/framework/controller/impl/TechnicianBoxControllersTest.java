package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The technician's box controllers, under the names the technician loader gives them, against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianBoxControllersTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
            options.addSupport("productBasicInfoController", new DefaultBasicInfoControllerImpl());
            options.addSupport("canBusController", new DefaultCanBusControllerImpl());
            options.addSupport("canFilterController", new DefaultCanFilterControllerImpl());
            options.addSupport("dynamicTestController", new DefaultDynamicTestControllerImpl());
            options.addSupport("testTemplateController", new DefaultTestTemplateControllerImpl());
        }
    }

    private CarBoxManager box;

    @Before
    public void startTheBox() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        box = BoxJobs.connect(app, false);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        // The data folder, as the SDK's start sets it: a connect records its data file there.
        FileTreeHelper.getInstance().init(new java.io.File(app.getFilesDir(), "rxd"));
        Knife.registerKnifeLoader(Loader.class);
    }

    @After
    public void releaseTheBox() {
        box.getCanBusAction().closeCanChannel().execute();
        BoxJobs.release();
    }

    @SuppressWarnings("unchecked")
    private static <C> C controller(String name) {
        return (C) ControllerSupportWrapper.getController(name);
    }

    private static <M extends DataModel> M run(DataModelObservable<M> observable) {
        M got = BoxJobs.await(observable);
        assertNotNull(got);
        return got;
    }

    private void connect() {
        assertTrue(box.getEcuAction().connectEcu(box.getEcuAction().searchEcu("").execute().infos.get(0).ecuModel, 1).execute().enOK);
    }

    @Test
    public void theCarBoxControllerListsTheEcusConnectsOneAndLeavesIt() throws Exception {
        java.lang.reflect.Field orm = BusinessTableDao.class.getDeclaredField("sOrm");
        orm.setAccessible(true);
        orm.set(null, null); // this test's own database (the DAOs keep theirs in a static field)
        RmiCarBoxController carBox = controller("carBoxController");
        CarBoxDataModel listed = run(carBox.getEcuInfos());
        assertTrue(listed.isSuccessful());
        EcuInfoEntity ecu = listed.getEcuInfos().get(0);
        assertFalse(listed.getSelectNode().getKeys().isEmpty());

        CarBoxDataModel connected = run(carBox.connectEcu(ecu));
        assertTrue(connected.isSuccessful());
        assertEquals(ecu.ecuModel, connected.getEcuModel());
        assertTrue(box.getBasicInfoAction().readBasicInfo().execute().enOK);
        // The connect maps a new data file to the ECU (the collector's record).
        assertEquals(1, DataFileTableDao.getInstance().query().size());

        CarBoxDataModel left = run(carBox.disconnectEcu());
        assertTrue(left.isSuccessful());
        assertEquals(null, left.getEcuModel());
        assertFalse(box.getBasicInfoAction().readBasicInfo().execute().enOK);

        CarBoxDataModel refused = run(carBox.connectEcu("NO-SUCH-ECU", 1));
        assertFalse(refused.isSuccessful());
        assertTrue(refused.getMessage().contains("NO-SUCH-ECU"));
        assertEquals(1, DataFileTableDao.getInstance().query().size());
    }

    @Test
    public void theBasicInfoAndCanBusControllersReadTheConnectedEcu() {
        connect();
        BasicInfoDataModel info = run(this.<RmiBasicInfoController>controller("productBasicInfoController").readBasicInfo());
        assertTrue(info.isSuccessful());
        assertEquals("LSTANDIN000000001", info.getInfos().get(0).value);

        RmiCanBusController can = controller("canBusController");
        CanBusDataModel opened = run(can.openCanChannel(CanBusType.Channel.CAN1, CanBusType.Baud.Baud_500));
        assertTrue(opened.isOpened());
        List<String> lines = can.getCanMonitorResult().execute();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains(",18FEF100,"));

        run(this.<RmiCanFilterController>controller("canFilterController").setActive("18FEF200", true));
        assertTrue(can.getCanMonitorResult().execute().isEmpty());
        run(this.<RmiCanFilterController>controller("canFilterController").setActive(null, false));
        run(can.pauseDisplaying(true));
        assertTrue(can.getCanMonitorResult().execute().isEmpty());
        run(can.pauseDisplaying(false));
        assertEquals(1, can.getCanMonitorResult().execute().size());

        CanBusDataModel closed = run(can.closeCanChannel());
        assertFalse(closed.isOpened());
        assertFalse(box.getCanBusAction().readCanData().execute().enOK);
    }

    @Test
    public void theDynamicTestControllerChoosesATermAndSetsIt() {
        connect();
        RmiDynamicTestController dynamic = controller("dynamicTestController");
        DynamicTestDataModel read = run(dynamic.readTestInfos());
        assertTrue(read.isSuccessful());
        assertEquals(2, read.getInfos().size());

        DynamicTestDataModel chosen = run(dynamic.changeTestTerm(1));
        assertTrue(chosen.isSuccessful());
        assertEquals("断缸测试", chosen.getSelectedTerm().name);

        DynamicTestDataModel set = run(dynamic.setting(chosen.getSelectedTerm()));
        assertTrue(set.isSuccessful());
        assertEquals("发动机转速 700", set.getStatus());

        DynamicTestDataModel unknown = run(dynamic.changeTestTerm(9));
        assertFalse(unknown.isSuccessful());
        assertEquals(DataModel.MessageType.Toast, unknown.getMessageType());
    }

    @Test
    public void theTestTemplateControllerListsTheEcuParameters() {
        connect();
        TestTemplateDataModel listed = run(this.<RmiTestTemplateController>controller("testTemplateController").listParameters());
        assertTrue(listed.isSuccessful());
        assertEquals(box.getParameterTestAction().readParameterInfo().execute().infos.size(), listed.getAllParameters().size());
    }
}
