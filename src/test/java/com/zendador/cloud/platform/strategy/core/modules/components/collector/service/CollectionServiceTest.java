package com.zendador.cloud.platform.strategy.core.modules.components.collector.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvania.router.Router;
import com.evvania.router.technician.TechnicianRouterInitializer;
import com.privobex.fenretec_sdk.util.BoxConnectHelper;
import com.privobex.fenretec_technician.ui.activity.FenreTecHomeActivity;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.standin.DiagClientEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EcuConnectLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.DataFileSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.WorkOrderSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker.EcuConnectTracker;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeJobTest;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ModuleLoader;
import com.zendador.sdk.knife.loader.Knife$$Technician$$ControllerLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The collection service, started as the signed-in technician reaches the home: what an earlier session left goes up. */
@RunWith(RobolectricTestRunner.class)
public class CollectionServiceTest {

    @After
    public void tearDown() {
        DiagnosisBoxSetup.release();
        EcuConnectLogTableDao.get().delete(EcuConnectLogTableDao.get().query());
        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());
    }

    @Test
    public void anEcuConnectionLogLeftPendingIsSubmittedWhenTheHomeOpens() {
        new DiagnosisBoxSetup().run();
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().reset();
        new DiagClientEndpoints().run();
        Knife.registerKnifeLoader(Knife$$Technician$$ControllerLoader.class);
        Knife.registerKnifeLoader(UpgradeJobTest.Loader.class);
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ModuleLoader.class);
        Router.register(new TechnicianRouterInitializer());
        LoginInfoEntityPreferencesFactory.get().setToken("t1");
        // an earlier session's ECU connection, logged and not yet sent
        EcuConnectLogTableDao.get().delete(EcuConnectLogTableDao.get().query());
        CarBoxDataModel connection = new CarBoxDataModel();
        connection.setSuccessful(true);
        connection.setProtocol("CAN 250K");
        EcuConnectTracker.get().track(connection);
        assertEquals(1, EcuConnectLogTableDao.get().query().size());

        // the SDK opens the home once the vehicle is verified
        BoxConnectHelper.getInstance().startRouter("app$home");
        Application app = RuntimeEnvironment.getApplication();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(FenreTecHomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(FenreTecHomeActivity.class, home).setup();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(CollectionService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CollectionService.class, started).create().startCommand(0, 1);
        BoxJobs.await(() -> EcuConnectLogTableDao.get().query().isEmpty());
        assertEquals(0, EcuConnectLogTableDao.get().query().size());
        assertEquals(1, DiagnosisCloudServer.get().table("ecuconnectlog").size());
    }

    @Test
    public void aWorkOrderTheCloudRefusesIsKeptWithItsFiles() throws Exception {
        new DiagnosisBoxSetup().run();
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().reset();
        new DiagClientEndpoints().run();
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ModuleLoader.class);
        LoginInfoEntityPreferencesFactory.get().setToken("t1");
        // the cloud refuses the order but would take its log archive
        DiagnosisCloudServer.get().register("POST", "/api/client/task/add", (req, s) -> {
            throw new DiagnosisCloudServer.Failure(400, "order refused");
        });
        DiagnosisCloudServer.get().register("POST", "/api/client/task/uploadLogFile", (req, s) -> {
            s.table("taskLogs").add("archive");
            return "ok";
        });
        FileTreeHelper.getInstance().init(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rxd"));
        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());
        WorkOrderInfoEntity order = TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
        File data = taskWithItsData(order);

        WorkOrderSubmitExecutor.create().build(order.getCode()).execute();

        // kept for a later run: the order, its data and no archive sent
        assertNotNull(WorkOrderInfoTableDao.get().queryByCode(order.getCode()));
        assertTrue(new File(data, "operations.csv").exists());
        assertEquals(0, DiagnosisCloudServer.get().table("taskLogs").size());
    }

    @Test
    public void aWorkOrderWhoseLogTheCloudRefusesKeepsItsFilesOnTheAutomaticSubmit() throws Exception {
        new DiagnosisBoxSetup().run();
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().reset();
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ModuleLoader.class);
        LoginInfoEntityPreferencesFactory.get().setToken("t1");
        // the cloud takes the order but refuses its log archive
        DiagnosisCloudServer.get().register("POST", "/api/client/task/add", (req, s) -> "ok");
        DiagnosisCloudServer.get().register("POST", "/api/client/task/uploadLogFile", (req, s) -> {
            throw new DiagnosisCloudServer.Failure(400, "archive refused");
        });
        FileTreeHelper.getInstance().init(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rxd"));
        WorkOrderInfoEntity order = TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
        File data = taskWithItsData(order);

        WorkOrderSubmitExecutor.create().build(order.getCode()).autoSubmitexecute();

        assertNotNull(WorkOrderInfoTableDao.get().queryByCode(order.getCode()));
        assertTrue(new File(data, "operations.csv").exists());
    }

    /** A task of the order, with its data folder holding one recorded file. */
    private static File taskWithItsData(WorkOrderInfoEntity order) throws Exception {
        TaskRecordGenerator.getInstance().createTaskInfo();
        File data = new File(CollectorEnvironmentConfig.getInstance().getTaskDataDirectory(), order.getCode());
        data.mkdirs();
        assertTrue(new File(data, "operations.csv").createNewFile());
        return data;
    }

    @Test
    public void aDataFileTheCloudRefusesIsKeptToBeSentAgain() throws Exception {
        new DiagnosisBoxSetup().run();
        DiagnosisCloudServer.get().run();
        Knife.registerKnifeLoader(Knife$$StrategyCore$$ModuleLoader.class);
        LoginInfoEntityPreferencesFactory.get().setToken("t1");
        // the cloud answers the collected file's upload with a refusal
        DiagnosisCloudServer.get().register("POST", "/api/client/task/uploadCsv", (req, s) -> {
            throw new DiagnosisCloudServer.Failure(400, "file refused");
        });
        DataFileTableDao.getInstance().delete(DataFileTableDao.getInstance().query());
        File csv = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.csv");
        assertTrue(csv.createNewFile());
        DataFileEntity row = new DataFileEntity();
        row.setTaskCode("W-1");
        row.setTaskItemCode("W-1-1");
        row.setFilePath(csv.getAbsolutePath());
        DataFileTableDao.getInstance().save(row);

        ResponseResult<String> result = DataFileSubmitExecutor.create().build().execute();

        // counted as failed, and still waiting to be sent
        assertEquals("上传成功数量：0, 上传失败数量：1", result.getMsg());
        assertEquals(1, DataFileTableDao.getInstance().queryToUpload("W-1").size());
    }
}
