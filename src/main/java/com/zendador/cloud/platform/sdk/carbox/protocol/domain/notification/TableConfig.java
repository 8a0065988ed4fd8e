package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 表格配置
 */
public class TableConfig implements Serializable {

    /**
     * 索引
     */
    @SerializedName("index")
    public Integer index;

    /**
     * 表头
     */
    @SerializedName("name")
    public String name;

    /**
     * 数据
     */
    @SerializedName("value")
    public String value;

    /**
     * 状态：0-灰色，1-正常，2-警告，3-错误
     */
    @SerializedName("status")
    public Integer status;


}
