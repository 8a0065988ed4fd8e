/*
 * Uploads work orders with their task tree, then a zip of each order's data folder, removing local
 * rows and files as uploads succeed. create loads either the single order whose code is params[0]
 * or, with no code, the orders from WorkOrderInfoTableDao.query(). execute fills each order's
 * items from three tables and sends each order with taskAction().add. It then zips the folder
 * named after the order's code, uploads the zip with uploadLogFile, and on success deletes the
 * folder, the zip and the order row. autoSubmitexecute follows the same steps but keeps the rows.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：工单上传
 */
public class WorkOrderSubmitExecutor extends Builder<WorkOrderSubmitExecutor.SubmitExecutor> {

    public static WorkOrderSubmitExecutor create() {
        return new WorkOrderSubmitExecutor();
    }

    @Override
    public SubmitExecutor build(Object... params) throws Exception {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(params);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<WorkOrderInfoEntity>, ResponseResult<String>> {

        private List<WorkOrderInfoEntity> list;

        @Override
        public List<WorkOrderInfoEntity> create(Object... params) {
            // If the first parameter is missing or not a String, the error is printed and taskCode
            // stays null, which falls through to loading all orders.
            String taskCode = null;
            try {
                taskCode = ((String) params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A code that matches no order leaves the list field unset, which is null on a new
            // executor.
            if (!Check.isEmpty(taskCode)) {
                WorkOrderInfoEntity taskInfoEntity = WorkOrderInfoTableDao.get().queryByCode(taskCode);
                if (taskInfoEntity != null) {
                    // The single order is wrapped in a one-element list, so execute handles both
                    // cases the same way.
                    list = new ArrayList<>();
                    list.add(taskInfoEntity);
                }
            } else {
                list = WorkOrderInfoTableDao.get().query();
            }

            return list;
        }

        @Override
        public ResponseResult<String> execute() {
            if (!Check.isEmpty(list)) {
                // Builds the tree that add sends: order, then task items by order code, then
                // operation logs by task item code, then log items by the log's category. A level
                // with no rows leaves that entity's items unset, and nothing below it is queried.
                for (WorkOrderInfoEntity entity : list) {
                    List<TaskInfoEntity> taskItems = TaskInfoTableDao.get().queryByTaskCode(entity.getCode());
                    if (!Check.isEmpty(taskItems)) {
                        entity.setItems(taskItems);
                        for (TaskInfoEntity item : taskItems) {
                            List<TaskOperationLogInfoEntity> logItems = TaskOperationInfoTableDao.get().queryByCode(item.getCode());
                            if (!Check.isEmpty(logItems)) {
                                item.setItems(logItems);
                                for (TaskOperationLogInfoEntity logItem : logItems) {
                                    // Log items are looked up by category, not by the log's code,
                                    // so logs that share a category get items from the same query.
                                    List<TaskOperationLogItemEntity> categoryItems = TaskOperationItemTableDao.get().queryByCategory(logItem.getCategory());
                                    if (!Check.isEmpty(categoryItems)){
                                        logItem.setItems(categoryItems);
                                    }
                                }
                            }
                        }
                    }
                }

                ResponseResult<String> result = new ResponseResult<String>();
                // This code is replaced by the thrown-error count before returning.
                result.setCode(0);
                // The directory holds one data folder per order, named by the order code; the
                // archive is written next to it.
                File taskDataDirectory = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();
                // i counts adds with a successful result, j counts thrown errors; an unsuccessful
                // result counts in neither and the order is kept for a later run.
                int i = 0, j = 0;
                for (WorkOrderInfoEntity entity : list) {
                    ResponseResult<String> uploadResult = null;
                    try {
                        uploadResult = ServiceApiManager.getInstance()
                                .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().add(entity))
                                .execute();

                        if(uploadResult != null && uploadResult.isSuccessful()){
                            i++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        j++;
                    }
                    // No result or an unsuccessful one means the add threw, returned null or was
                    // rejected; the order and its files are kept for a later run.
                    if(uploadResult == null || !uploadResult.isSuccessful()){
                        continue;
                    }
                    // An order without task items skips the archive step, and its row is deleted
                    // once add succeeded.
                    if(Check.isEmpty(entity.getItems())){
                        WorkOrderInfoTableDao.get().delete(entity);
                        continue;
                    }
                    // 打包失败时仍继续上传日志文件
                    File dataZipFile = null;
                    File dataFile = null;
                    try {
                        // Example: for order code A1, the folder taskDataDirectory/A1 is zipped
                        // into taskDataDirectory/A1.zip.
                        dataZipFile = new File(taskDataDirectory, entity.getCode() + ".zip");
                        dataFile = new File(taskDataDirectory, entity.getCode());
                        ZipUtils.zipFiles(Arrays.asList(dataFile), dataZipFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // uploadResult is reused for the log upload, and the counters are not
                        // touched. An order counted in i can still keep its row and files if this
                        // step fails.
                        uploadResult = ServiceApiManager.getInstance()
                                .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().uploadLogFile(dataZipFile))
                                .execute();
                        if(uploadResult != null && uploadResult.isSuccessful()){
                            // The folder, the zip and the row are removed together only after both
                            // the add and the log upload succeeded. Otherwise the whole order, add
                            // included, is sent again on a later run.
                            FileUtils.delFolder(dataFile.getAbsolutePath());
                            FileUtils.delFile(dataZipFile.getAbsolutePath());
                            WorkOrderInfoTableDao.get().delete(entity);
                        }
                    } catch (Exception e) {
                        // An error here is only printed and does not add to j.
                        e.printStackTrace();
                    }
                }

                // Example: 4 orders where 3 adds succeed and 1 throws give code 1 and 上传成功数量：3,
                // 上传失败数量：1. With no thrown errors the code is 0.
                result.setCode(j);
                result.setMsg("上传成功数量：" + i + ", 上传失败数量：" + j);
                return result;
            }
            // An empty list gives a fresh ResponseResult with nothing set here.
            return new ResponseResult<>();
        }

        /**
         * Same flow as execute() with looser bookkeeping: nothing is deleted from the table, and
         * local files are removed only after a successful log upload.
         */
        public ResponseResult<String> autoSubmitexecute() {
            if (!Check.isEmpty(list)) {
                // Same tree loading as execute. The items are set on the entities held in list, so
                // calling both methods on one executor queries and sets them twice.
                for (WorkOrderInfoEntity entity : list) {
                    List<TaskInfoEntity> taskItems = TaskInfoTableDao.get().queryByTaskCode(entity.getCode());
                    if (!Check.isEmpty(taskItems)) {
                        entity.setItems(taskItems);
                        for (TaskInfoEntity item : taskItems) {
                            List<TaskOperationLogInfoEntity> logItems = TaskOperationInfoTableDao.get().queryByCode(item.getCode());
                            if (!Check.isEmpty(logItems)) {
                                item.setItems(logItems);
                                for (TaskOperationLogInfoEntity logItem : logItems) {
                                    List<TaskOperationLogItemEntity> categoryItems = TaskOperationItemTableDao.get().queryByCategory(logItem.getCategory());
                                    if (!Check.isEmpty(categoryItems)){
                                        logItem.setItems(categoryItems);
                                    }
                                }
                            }
                        }
                    }
                }

                ResponseResult<String> result = new ResponseResult<String>();
                result.setCode(0);
                File taskDataDirectory = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();
                int i = 0, j = 0;
                for (WorkOrderInfoEntity entity : list) {
                    ResponseResult<String> uploadResult = null;
                    try {
                        uploadResult = ServiceApiManager.getInstance()
                                .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().add(entity))
                                .execute();
                        // Counts every add that returned without throwing, whether or not the
                        // server accepted it. Example: 3 orders where one is refused and one
                        // throws give i=2, j=1 and code 1.
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        j++;
                    }
                    // Only a null result skips the order; an add the server refused still goes on
                    // to the zip and log upload.
                    if(uploadResult == null){
                        continue;
                    }
                    if(Check.isEmpty(entity.getItems())){
                        // An order without task items gets no archive, and nothing is removed for
                        // it.
                        continue;
                    }
                    // 打包失败时仍继续上传日志文件
                    File dataZipFile = null;
                    File dataFile = null;
                    try {
                        // Uses the same folder and <code>.zip paths as execute.
                        dataZipFile = new File(taskDataDirectory, entity.getCode() + ".zip");
                        dataFile = new File(taskDataDirectory, entity.getCode());
                        ZipUtils.zipFiles(Arrays.asList(dataFile), dataZipFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        uploadResult = ServiceApiManager.getInstance()
                                .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().uploadLogFile(dataZipFile))
                                .execute();
                        // A rejected upload keeps the local folder and archive for a later run.
                        if(uploadResult != null && uploadResult.isSuccessful()){
                            FileUtils.delFolder(dataFile.getAbsolutePath());
                            FileUtils.delFile(dataZipFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // As in execute, the code is the number of adds that threw.
                result.setCode(j);
                result.setMsg("上传成功数量：" + i + ", 上传失败数量：" + j);
                return result;
            }
            return new ResponseResult<>();
        }
    }
}
