package com.zendador.cloud.platform.strategy.core.modules.components.collector.tools;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.tools.TaskCodeGenerator;

/**
 * The codes of the current work order (task code) and of its current task (task item code), kept
 * in the preferences so that they outlive the process.
 */
public class TaskCodeManager {

    static final String KEY_TASK_CODE = "COLLECTOR_TASK_CODE";
    static final String KEY_TASK_ITEM_CODE = "COLLECTOR_TASK_ITEM_CODE";

    private static final TaskCodeManager INSTANCE = new TaskCodeManager();

    public static TaskCodeManager getInstance() {
        return INSTANCE;
    }

    /** The client makes its own work orders and tasks unless it is in a remote session, whose codes come from the remote side. */
    public boolean isAutoCreateTask() {
        return !RemoteAgency.getInstance().isRemoteMode();
    }

    public String obtainTaskCode() {
        return PreferenceSettings.getInstance().obtainTargetInfo(KEY_TASK_CODE, String.class);
    }

    public void saveTaskCode(String taskCode) {
        PreferenceSettings.getInstance().saveTargetInfo(KEY_TASK_CODE, taskCode);
    }

    public String obtainTaskItemCode() {
        return PreferenceSettings.getInstance().obtainTargetInfo(KEY_TASK_ITEM_CODE, String.class);
    }

    public void saveTaskItemCode(String taskItemCode) {
        PreferenceSettings.getInstance().saveTargetInfo(KEY_TASK_ITEM_CODE, taskItemCode);
    }

    /** Starts a new task of the current work order: a new task item code, kept and returned. */
    public String createTaskItemCode() {
        String code = TaskCodeGenerator.createTaskCode();
        saveTaskItemCode(code);
        return code;
    }
}
