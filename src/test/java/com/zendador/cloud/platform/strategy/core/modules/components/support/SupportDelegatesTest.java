package com.zendador.cloud.platform.strategy.core.modules.components.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EcuConnectLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCarBoxControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDtcControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultMenuForwardDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The controllers' delegates: what an ECU connection, an EOL rewrite and the diagnosis steps leave for the collection service and the playback. */
@RunWith(RobolectricTestRunner.class)
public class SupportDelegatesTest {

    @Before
    public void setUp() throws Exception {
        // Each test its own database (the DAOs keep theirs in a static field).
        java.lang.reflect.Field orm = BusinessTableDao.class.getDeclaredField("sOrm");
        orm.setAccessible(true);
        orm.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        FileTreeHelper.getInstance().init(new File(app.getFilesDir(), "rxd"));
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuModel("EDC17");
        ecu.setEcuName("ECU1");
        ecu.setVin("LVIN0000000000001");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
    }

    @Test
    public void ecuConnectionMapsADataFileAndLogsTheAttempt() {
        CarBoxDataModel model = new CarBoxDataModel();
        model.setSuccessful(true);
        model.setProtocol("CAN 250K");
        new DefaultCarBoxControllerDelegate(null).acceptConnectEcu(model);

        List<DataFileEntity> files = DataFileTableDao.getInstance().query();
        assertEquals(1, files.size());
        assertTrue(new File(files.get(0).getFilePath()).isFile());
        assertEquals("EDC17", files.get(0).getEcuModel());
        String taskItemCode = TaskCodeManager.getInstance().obtainTaskItemCode();
        assertEquals(1, TaskInfoTableDao.get().queryByCode(taskItemCode).size());
        EcuConnectLogEntity log = EcuConnectLogTableDao.get().query().get(0);
        assertTrue(log.isSuccessful());
        assertEquals("CAN 250K", log.getProtocol());
        assertEquals("LVIN0000000000001", log.getVin());

        // A failed connection is logged, with no data file of its own.
        model.setSuccessful(false);
        new DefaultCarBoxControllerDelegate(null).acceptConnectEcu(model);
        assertEquals(1, DataFileTableDao.getInstance().query().size());
        assertFalse(EcuConnectLogTableDao.get().query().get(1).isSuccessful());
    }

    @Test
    public void eolRewriteIsLoggedWithItsResult() {
        DefaultEolRewriteControllerDelegate delegate = new DefaultEolRewriteControllerDelegate(null);
        delegate.acceptEolRewrite(new File("EDC17_EOL.zip"));
        delegate.acceptEolSuc();
        delegate.acceptEolRewrite(new File("EDC17_EOL2.zip"));
        delegate.acceptEolFail();

        List<EolRewriteLogEntity> logs = EolRewriteLogTableDao.get().query();
        assertEquals(2, logs.size());
        assertEquals("EDC17_EOL.zip", logs.get(0).getFileName());
        assertTrue(logs.get(0).isSuccessful());
        assertEquals("EDC17", logs.get(0).getEcuModel());
        assertNotNull(logs.get(0).getEndTime());
        assertFalse(logs.get(1).isSuccessful());
    }

    @Test
    public void canChannelFramesArePackedForThePlayback() throws Exception {
        TaskCodeManager.getInstance().saveTaskCode("W1");
        TaskCodeManager.getInstance().saveTaskItemCode("T1");
        BoxClientConfig.getInstance().setRouterMap(java.util.Collections.singletonMap("detection$diagnosis$can_bus", "CAN bus"));
        new DefaultMenuForwardDelegate(null).recordForward("detection$diagnosis$can_bus");
        DefaultCanBusControllerDelegate delegate = new DefaultCanBusControllerDelegate(null);
        CanBusDataModel model = new CanBusDataModel();
        delegate.acceptStartCanChannel(model);
        delegate.acceptRecording(Arrays.asList("18FEF100,8,FF FF 00 00 00 00 00 00", "0CF00400,8,01 02"));
        delegate.acceptCloseCanChannel(model);
        await(() -> model.getMsgFilePath() != null && TaskOperationItemTableDao.get().query().size() == 1);

        // The screen entered is the operation, the channel opened its step.
        TaskOperationLogInfoEntity operation = TaskOperationInfoTableDao.get().queryByCode("T1").get(0);
        assertEquals("CAN bus", operation.getContent());
        TaskOperationLogItemEntity step = TaskOperationItemTableDao.get().queryByCategory(operation.getCategory()).get(0);
        assertTrue(step.getData(), step.getData().contains("openCanChannel"));

        File zip = new File(new File(CollectorEnvironmentConfig.getInstance().getTaskDataDirectory(), "W1"), model.getMsgFilePath());
        assertTrue(model.getMsgFilePath(), model.getMsgFilePath().startsWith("T1/can/"));
        // Packed, the frame files are gone from the folder.
        await(() -> zip.isFile() && zip.getParentFile().listFiles((dir, name) -> name.endsWith(".csv")).length == 0);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzipped");
        ZipUtils.unzipFile(zip.getAbsolutePath(), out.getAbsolutePath());
        assertEquals(1, out.listFiles().length);
        String text = new String(Files.readAllBytes(out.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.endsWith("18FEF100,8,FF FF 00 00 00 00 00 00\n0CF00400,8,01 02\n"));
    }

    @Test
    public void readCodesGoToTheTaskAndTheDataFile() throws Exception {
        CarBoxDataModel connection = new CarBoxDataModel();
        connection.setSuccessful(true);
        new DefaultCarBoxControllerDelegate(null).acceptConnectEcu(connection);
        File dataFile = new File(DataFileTableDao.getInstance().query().get(0).getFilePath());

        DtcInfoDataModel model = new DtcInfoDataModel();
        DtcInfoEntity code = new DtcInfoEntity();
        code.code = "P0100";
        code.content = "Air flow, circuit";
        model.setDtcItems(Arrays.asList(code));
        new DefaultDtcControllerDelegate(null).acceptReadDtc(DtcType.A, model);

        String taskItemCode = TaskCodeManager.getInstance().obtainTaskItemCode();
        await(() -> "P0100,".equals(TaskInfoTableDao.get().queryByCode(taskItemCode).get(0).getDtCode()));
        await(() -> new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8).contains("P0100"));
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[当前故障(1)]\n") && text.contains("P0100,\"Air flow, circuit\"\n"));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                StringBuilder dump = new StringBuilder("not reached");
                for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                    if (e.getKey().getName().startsWith("collector")) for (StackTraceElement el : e.getValue()) dump.append("\n  ").append(el);
                }
                throw new AssertionError(dump.toString());
            }
            Thread.sleep(20);
        }
    }
}
