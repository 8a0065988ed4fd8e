/*
 * Describes the task-generation preferences: an auto-create flag plus work order, task and
 * operation category codes. Each field's key matches a string used by
 * TaskGeneratorSettingsPreferencesFactory.
 */
package com.zendador.cloud.platform.strategy.core.business.settings;

import com.zendador.sdk.knife.annotation.preferences.PreferenceField;
import com.zendador.sdk.knife.annotation.preferences.PreferenceSettings;

@PreferenceSettings(name = "task-generator-settings")
public class TaskGeneratorSettings {

    /**
     * 是否自动创建Task任务
     */
    @PreferenceField(name = "IS_AUTO_CREATE_TASK")
    public Boolean isAutoCreateTask = false;

    /**
     * 工单号
     */
    @PreferenceField(name = "WORK_ORDER_CODE")
    public String                               workOrderCode;

    /**
     * 任务号
     */
    @PreferenceField(name = "TASK_CODE")
    public String                               taskCode;

    /**
     * 操作类型
     */
    @PreferenceField(name = "OPERATION_CATEGORY")
    public String                               operationCategory;

    /**
     * 操作项目类型
     */
    @PreferenceField(name = "OPERATION_ITEM_CATEGORY")
    public String                               operationItemCategory;


}
