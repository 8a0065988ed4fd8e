/*
 * Reads and writes the task-generation preferences in the store named task-generator-settings, one
 * key per field of TaskGeneratorSettings. Each setter writes straight to the store through
 * applyTargetInfo. Each getter reads through obtainTargetInfo, copies the value into the matching
 * settings field and returns it. The settings object is a mirror of the last reads and is not
 * consulted when answering. get() provides a lazily created shared instance, although the public
 * constructor still permits others.
 */
package com.zendador.cloud.platform.strategy.core.business.settings;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

public final class TaskGeneratorSettingsPreferencesFactory extends AbstractPreferencesFactory {

    /**
     * Each field is refreshed only by its getter; setters leave it unchanged.
     */
    private final TaskGeneratorSettings                                                 settings;

//==========================================================================================
// variables
//==========================================================================================
    private static volatile TaskGeneratorSettingsPreferencesFactory sInstance           = null;

//==========================================================================================
// constructor
//==========================================================================================
    public TaskGeneratorSettingsPreferencesFactory() {
        // The store name matches the @PreferenceSettings name on TaskGeneratorSettings.
        super(getRealName("task-generator-settings", false));
        settings = new TaskGeneratorSettings();
    }

//==========================================================================================
// accessor
//==========================================================================================
    /**
     * 是否自动创建任务
     * @param autoCreateTask 是否自动创建
     */
    public void setIsAutoCreateTask(Boolean autoCreateTask) {
        // Writes the key named in the IS_AUTO_CREATE_TASK annotation of TaskGeneratorSettings.
        applyTargetInfo("IS_AUTO_CREATE_TASK", autoCreateTask);
    }
    public Boolean getIsAutoCreateTask() {
        // The result comes from the store rather than from the field's false default, because the
        // field is assigned before it is returned; unboxing a null result into boolean would throw
        // NullPointerException.
        settings.isAutoCreateTask = obtainTargetInfo("IS_AUTO_CREATE_TASK", Boolean.class);
        return settings.isAutoCreateTask;
    }

    /**
     * 工单号
     * @param workOrderCode 工单号
     */
    public void setWorkOrderCode(String workOrderCode) {
        // Writes the WORK_ORDER_CODE key that TaskGeneratorSettings.workOrderCode declares.
        applyTargetInfo("WORK_ORDER_CODE", workOrderCode);
    }
    public String getWorkOrderCode() {
        // The store is read again on each call, and the mirror field takes the returned value.
        settings.workOrderCode = obtainTargetInfo("WORK_ORDER_CODE", String.class);
        return settings.workOrderCode;
    }

    /**
     * 任务号
     * @param taskCode 任务号
     */
    public void setTaskCode(String taskCode) {
        // Writes the TASK_CODE key; the getter below reads back the same key.
        applyTargetInfo("TASK_CODE", taskCode);
    }
    public String getTaskCode() {
        // The store is read again on each call, and the mirror field takes the returned value.
        settings.taskCode = obtainTargetInfo("TASK_CODE", String.class);
        return settings.taskCode;
    }

    /**
     * 操作类型
     * @param operationCategory 操作类型
     */
    public void setOperationCategory(String operationCategory) {
        // Writes the OPERATION_CATEGORY key; the getter below reads back the same key.
        applyTargetInfo("OPERATION_CATEGORY", operationCategory);
    }
    public String getOperationCategory() {
        // The store is read again on each call, and the mirror field takes the returned value.
        settings.operationCategory = obtainTargetInfo("OPERATION_CATEGORY", String.class);
        return settings.operationCategory;
    }

    /**
     * 操作项目类型
     * @param operationItemCategory 操作项目类型
     */
    public void setOperationItemCategory(String operationItemCategory) {
        // Writes the OPERATION_ITEM_CATEGORY key; the getter below reads back the same key.
        applyTargetInfo("OPERATION_ITEM_CATEGORY", operationItemCategory);
    }
    public String getOperationItemCategory() {
        // The store is read again on each call, and the mirror field takes the returned value.
        settings.operationItemCategory = obtainTargetInfo("OPERATION_ITEM_CATEGORY", String.class);
        return settings.operationItemCategory;
    }

    /**
     * Double-checked lazy initialisation; the volatile field keeps other threads from seeing a
     * partly built factory.
     */
    public static TaskGeneratorSettingsPreferencesFactory get() {
        if (sInstance == null) {
            synchronized (TaskGeneratorSettingsPreferencesFactory.class) {
                if (sInstance == null) {
                    sInstance = new TaskGeneratorSettingsPreferencesFactory();
                }
            }
        }
        return sInstance;
    }

}
