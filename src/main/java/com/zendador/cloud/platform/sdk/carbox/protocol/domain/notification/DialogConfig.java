package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 对话框配置
 */
public class DialogConfig implements Serializable {

    /**
     * 表格
     */
    public List<TableConfig> table;

    /**
     * 按钮
     */
    public List<ButtonConfig> buttons;

    /**
     * 对话框的类别
     * 风格：1 判断，2 返回操作结果，3 返回诊断结果及修改建议
     */
    @SerializedName("style")
    public Integer style;

    /**
     * 表单
     */
    public List<FormItemConfig> form;

    /**
     * 定时器
     */
    public TimerConfig timer;
}
