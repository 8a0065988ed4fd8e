package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 定时器配置
 */
public class TimerConfig implements Serializable {

    /**
     * 默认倒计时时间
     */
    @SerializedName("value")
    public Integer value;

    /**
     * 是否是在后台执行的倒计时
     */
    @SerializedName("background")
    public Boolean background;
}
