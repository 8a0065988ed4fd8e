package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One operation of a task (a controller method called, or a menu entered): the task's code, the
 * category that groups its log items, the method and the text shown in the playback.
 */
@Table("task_operation_info_")
public class TaskOperationLogInfoEntity extends BaseLogEntity {

    /** The task's (task item's) code. */
    @Column(Columns.CODE)
    @SerializedName("taskCode")
    private String code;

    /** Unique to this operation; its log items carry it. */
    @Column(Columns.CATEGORY)
    @SerializedName("category")
    private String category;

    @Column(Columns.CONTROLLER)
    @SerializedName("controller")
    private String controller;

    @Column(Columns.METHOD)
    @SerializedName("method")
    private String method;

    @Column(Columns.CONTENT)
    @SerializedName("content")
    private String content;

    @Ignore
    private List<TaskOperationLogItemEntity> items;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getController() { return controller; }
    public void setController(String controller) { this.controller = controller; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<TaskOperationLogItemEntity> getItems() { return items; }
    public void setItems(List<TaskOperationLogItemEntity> items) { this.items = items; }

    public interface Columns extends BaseLogEntity.Columns {
        String CODE = "code_";
        String CATEGORY = "category_";
        String CONTROLLER = "controller_";
        String METHOD = "method_";
        String CONTENT = "content_";
    }
}
