/*
 * Handles an ECU connection attempt. On success, it creates a new data CSV file and saves a
 * database row. The row maps the file path to the stored ECU and vehicle details and to the
 * current task codes. For every attempt, whether or not it succeeded, it then tracks the
 * connection model and creates task info. The two stages sit in separate try blocks, so a failure
 * in the file mapping still lets tracking run, and neither failure reaches the caller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker.EcuConnectTracker;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.ICarBoxControllerDelegate;

import java.io.File;

public class DefaultCarBoxControllerDelegate extends ControllerDelegate implements ICarBoxControllerDelegate {

    public DefaultCarBoxControllerDelegate(RmiController<?> mController) {
        super(mController);
    }

    @Override
    public void acceptConnectEcu(CarBoxDataModel model) {
        // Only a successful connection gets a file and a mapping row; exceptions from that work
        // are printed and not rethrown.
        try {
            //创建文件映射关系记录
            if (model.isSuccessful()) {
                createDataFileMapRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //开始诊断时创建新的数据采集记录
            EcuConnectTracker.get().track(model);
            // Tracking runs before task info is created, so if tracking throws, no task info is
            // created for this attempt.
            TaskRecordGenerator.getInstance().createTaskInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method is protected so a subclass can override how the mapping row is built. The file is
     * created first so its absolute path can be stored in the row.
     */
    protected void createDataFileMapRecord() {
        File file = DataCsvFileCollector.getInstance().createNewFile();
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        DataFileEntity dataRecord = new DataFileEntity();
        dataRecord.setFilePath(file.getAbsolutePath());
        // When no target info is stored, the row is saved with only the file path and the two task
        // codes set.
        if(ecuInfo != null) {
            dataRecord.setEcuModel(ecuInfo.getEcuModel());
            dataRecord.setEcuName(ecuInfo.getEcuName());
            dataRecord.setEcuSeries(ecuInfo.getEcuSeries());
            dataRecord.setVehicleConfig(ecuInfo.getVehicleConfig());
            dataRecord.setVehicleModel(ecuInfo.getVehicleModel());
            dataRecord.setVehicleSeries(ecuInfo.getVehicleSeries());
        }
        TaskCodeManager manager = TaskCodeManager.getInstance();
        dataRecord.setTaskCode(manager.obtainTaskCode());
        dataRecord.setTaskItemCode(manager.obtainTaskItemCode());
        DataFileTableDao.getInstance().save(dataRecord);
    }

}
