package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Base of the playback recorders: an operation (a screen entered) is logged for the current task,
 * and the steps done in it (controller calls with their data model) as its items; the files a step
 * keeps (CAN frames, test data) go under the work order's folder.
 */
public abstract class BasePlaybackRecorder extends BaseRecorder {

    /** The category of the operation logged last; the items logged next belong to it. */
    private static String currentCategory;

    protected TaskOperationLogInfoEntity generateTaskOperationLogInfo(BaseControllerMethod method, String content) {
        TaskOperationLogInfoEntity info = new TaskOperationLogInfoEntity();
        info.setCode(TaskCodeManager.getInstance().obtainTaskItemCode());
        info.setCategory(UUID.randomUUID().toString().replace("-", ""));
        info.setController(method.getControllerName());
        info.setMethod(method.getMethodName());
        info.setContent(content);
        info.setCreateTime(now());
        TaskOperationInfoTableDao.get().save(info);
        currentCategory = info.getCategory();
        return info;
    }

    protected TaskOperationLogItemEntity generateTaskOperationLogItem(BaseControllerMethod method, int contentResId) {
        return generateTaskOperationLogItem(method, getString(contentResId));
    }

    /** A step done before any operation was logged starts an operation of its own. */
    protected TaskOperationLogItemEntity generateTaskOperationLogItem(BaseControllerMethod method, String content) {
        if (currentCategory == null) {
            generateTaskOperationLogInfo(method, content);
        }
        TaskOperationLogItemEntity item = new TaskOperationLogItemEntity();
        item.setCategory(currentCategory);
        item.setContent(content);
        item.setData(GsonConvertFactory.getInstance().toJson(method));
        item.setCreateTime(now());
        TaskOperationItemTableDao.get().save(item);
        return item;
    }

    /** A new file of that type for the current task: taskData/workOrder/task/type/name. */
    protected File buildMsgFile(String type, String name) {
        TaskCodeManager manager = TaskCodeManager.getInstance();
        File dir = new File(new File(new File(CollectorEnvironmentConfig.getInstance().getTaskDataDirectory(),
                String.valueOf(manager.obtainTaskCode())), String.valueOf(manager.obtainTaskItemCode())), type);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, name);
    }

    /** The file's path inside its work order's folder (as the submitted archive holds it). */
    protected String gainTaskFileRelativePath(File file) {
        File orderDir = new File(CollectorEnvironmentConfig.getInstance().getTaskDataDirectory(),
                String.valueOf(TaskCodeManager.getInstance().obtainTaskCode()));
        return orderDir.toURI().relativize(file.toURI()).getPath();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
