package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;

/** One logged step of an operation (its category): the text shown and the data model as JSON. */
@Table("task_operation_item_")
public class TaskOperationLogItemEntity extends BaseLogEntity {

    @Column(Columns.CATEGORY)
    @SerializedName("category")
    private String category;

    @Column(Columns.CONTENT)
    @SerializedName("content")
    private String content;

    @Column(Columns.DATA)
    @SerializedName("data")
    private String data;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    public interface Columns extends BaseLogEntity.Columns {
        String CATEGORY = "category_";
        String CONTENT = "content_";
        String DATA = "data_";
    }
}
