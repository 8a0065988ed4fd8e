package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** A log row kept until the server took it: when it was created and last changed. */
public abstract class BaseLogEntity extends BaseTableEntity {

    @Column(Columns.CREATE_TIME)
    @SerializedName("createTime")
    private String createTime;

    @Column(Columns.UPDATE_TIME)
    @SerializedName("updateTime")
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public interface Columns extends BaseTableEntity.BaseTableEntityColumns {
    }
}
