package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl; import com.zendador.sdk.knife.preferences.PreferenceSettingsManager; 
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The work order made when the technician's session starts, and a task recorded for each ECU connection. */
@RunWith(RobolectricTestRunner.class)
public class TaskRecordGeneratorTest {

    @Test
    public void workOrderThenOneTaskPerConnection() {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new PreferenceParserImpl());
        TaskCodeManager codes = TaskCodeManager.getInstance();
        assertTrue(codes.isAutoCreateTask());
        // The DAOs keep the database they first opened: no order left by an earlier test.
        WorkOrderInfoTableDao.get().delete(WorkOrderInfoTableDao.get().query());

        WorkOrderInfoEntity order = TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
        assertEquals(order.getCode(), codes.obtainTaskCode());
        assertNotNull(WorkOrderInfoTableDao.get().queryByCode(order.getCode()));
        // The same code again keeps the one order.
        TaskRecordGenerator.getInstance().createWorkOrderInfo(order.getCode());
        assertEquals(1, WorkOrderInfoTableDao.get().query().size());

        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuModel("EDC17");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);
        TaskInfoEntity first = TaskRecordGenerator.getInstance().createTaskInfo();
        TaskInfoEntity second = TaskRecordGenerator.getInstance().createTaskInfo();
        assertNotEquals(first.getCode(), second.getCode());
        assertEquals(second.getCode(), codes.obtainTaskItemCode());
        List<TaskInfoEntity> tasks = TaskInfoTableDao.get().queryByTaskCode(order.getCode());
        assertEquals(2, tasks.size());
        assertEquals("EDC17", tasks.get(0).getEcuModel());

        // A code handed over by a remote session is taken as it is.
        RemoteAgency.getInstance().setRemoteMode(true);
        try {
            assertTrue(!codes.isAutoCreateTask());
            codes.saveTaskItemCode("T-remote");
            assertEquals("T-remote", TaskRecordGenerator.getInstance().createTaskInfo().getCode());
        } finally {
            RemoteAgency.getInstance().setRemoteMode(false);
        }
    }
}
