package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 按钮配置
 */
public class ButtonConfig implements Serializable{

    /**
     * 按钮名称
     *
     * 特殊指令:[k]或[K]
     */
    @SerializedName("name")
    public String name;

    /**
     * 索引
     */
    @SerializedName("index")
    public Integer index;


    /**
     * 按钮的值
     * 按钮行为(开始流水序列1,,开始流水序列2,停止正在运行的流水，运行下一条流水，加流水序列，帮助)，
     *  初始序号+完成序号*1000+延时时间*100000+延时时间*100万
     */
    @SerializedName("value")
    public Integer value;
}
