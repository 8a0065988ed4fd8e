package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderStatus;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.tools.TaskCodeGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the collection records: a work order (one session of the technician's, its code kept as
 * the current task code) and its tasks (one an ECU connection, under the current task item code),
 * which the work order submit sends to the server with their operation logs.
 */
public class TaskRecordGenerator {

    private static final TaskRecordGenerator INSTANCE = new TaskRecordGenerator();

    public static TaskRecordGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the work order of that code (a new order number when null or empty) the current one,
     * and records it when it is not yet recorded.
     */
    public synchronized WorkOrderInfoEntity createWorkOrderInfo(String workOrderCode) {
        String code = Check.isEmpty(workOrderCode) ? TaskCodeGenerator.createOrderNumber() : workOrderCode;
        TaskCodeManager.getInstance().saveTaskCode(code);
        WorkOrderInfoEntity entity = WorkOrderInfoTableDao.get().queryByCode(code);
        if (entity != null) {
            return entity;
        }
        entity = new WorkOrderInfoEntity();
        entity.setCode(code);
        TechnicianUserEntity user = PreferenceSettings.getInstance()
                .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
        if (user != null) {
            entity.setTechnicianUserName(user.getUserName());
        }
        entity.setStatus(WorkOrderStatus.PREPARE.getStatus());
        entity.setReported(false);
        entity.setCreateTime(now());
        WorkOrderInfoTableDao.get().save(entity);
        return entity;
    }

    /**
     * Records a task of the current work order (made first when there is none) for the ECU now
     * targeted. The current task item code is the task's unless a task is already recorded under
     * it; then a new one is made.
     */
    public synchronized TaskInfoEntity createTaskInfo() {
        TaskCodeManager manager = TaskCodeManager.getInstance();
        String workOrderCode = manager.obtainTaskCode();
        if (Check.isEmpty(workOrderCode)) {
            workOrderCode = createWorkOrderInfo(null).getCode();
        }
        String code = manager.obtainTaskItemCode();
        if (Check.isEmpty(code) || !Check.isEmpty(TaskInfoTableDao.get().queryByCode(code))) {
            code = manager.createTaskItemCode();
        }
        TaskInfoEntity task = new TaskInfoEntity();
        task.setCode(code);
        task.setTaskCode(workOrderCode);
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (ecuInfo != null) {
            task.setVin(ecuInfo.getVin());
            task.setEcuSeries(ecuInfo.getEcuSeries());
            task.setEcuModel(ecuInfo.getEcuModel());
            task.setVehicleSeries(ecuInfo.getVehicleSeries());
            task.setVehicleModel(ecuInfo.getVehicleModel());
            task.setVehicleConfig(ecuInfo.getVehicleConfig());
        }
        task.setCreateTime(now());
        TaskInfoTableDao.get().save(task);
        return task;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
