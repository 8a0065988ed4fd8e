/*
 * Uploads the CSV data files listed in the data file table for a task. Each uploaded row is marked
 * as uploaded, and rows whose file is gone are dropped. build calls create, which takes the task
 * code from params[0], asks DataFileTableDao.queryToUpload for the rows and keeps them in the list
 * field. execute then walks that list, sending one uploadCsv request per file and updating the
 * table row by row.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.io.File;
import java.util.List;

/**
 * 描述：数据文件上传
 */
public class DataFileSubmitExecutor extends Builder<DataFileSubmitExecutor.SubmitExecutor> {

    public static DataFileSubmitExecutor create() {
        return new DataFileSubmitExecutor();
    }

    @Override
    public SubmitExecutor build(Object... params) throws Exception {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(params);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<DataFileEntity>, ResponseResult<String>> {

        private List<DataFileEntity> list;

        @Override
        public List<DataFileEntity> create(Object... params) {
            // If params is empty or its first item is not a String, the index or cast throws and
            // the error is printed. The query then runs with a null task code.
            String taskCode = null;
            try {
                taskCode = ((String) params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The rows are fixed at build time; rows added to the table later are not part of this
            // executor's run.
            list = DataFileTableDao.getInstance().queryToUpload(taskCode);
            return list;
        }

        /**
         * An empty list gives a blank ResponseResult. Otherwise the code is always 0 and the
         * message counts uploads and failures (unsuccessful results and thrown errors).
         */
        @Override
        public ResponseResult<String> execute() {
            if (!Check.isEmpty(list)) {
                ResponseResult<String> result = new ResponseResult<String>();
                int i = 0, j = 0;
                for (DataFileEntity fileEntity : list) {
                    try {
                        String taskCode = fileEntity.getTaskCode();
                        String taskItemCode = fileEntity.getTaskItemCode();
                        // getFilePath is used as stored; a path naming a directory is handled like
                        // a missing file.
                        File file = new File(fileEntity.getFilePath());
                        if (file.exists() && file.isFile()) {
                            ResponseResult<String> uploadResult = ServiceApiManager.getInstance()
                                    .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().uploadCsv(taskCode, taskItemCode, file))
                                    .execute();
                            // The row is marked uploaded only on a successful result; any other
                            // result counts as a failure and the row is sent again on a later run.
                            if (uploadResult != null && uploadResult.isSuccessful()) {
                                fileEntity.setUploaded(true);
                                DataFileTableDao.getInstance().update(fileEntity);
                                i++;
                            } else {
                                j++;
                            }
                        } else {
                            // A row whose file does not exist or is not a regular file is deleted
                            // without an upload. It adds to neither counter and is never retried.
                            DataFileTableDao.getInstance().delete(fileEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failing row stays unchanged in the table, and the loop goes on with
                        // the next row.
                        j++;
                    }
                }
                // Example: 5 rows, 3 uploaded, 1 file missing and 1 refused or throwing give
                // 上传成功数量：3, 上传失败数量：1.
                result.setCode(0);
                result.setMsg("上传成功数量：" + i + ", 上传失败数量：" + j);
                return result;
            }
            return new ResponseResult<>();
        }
    }
}
