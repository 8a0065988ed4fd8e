package com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 表格配置项
 */
public class FormItemConfig implements Serializable{

    /**
     * id
     */
    @SerializedName("id")
    public String id;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 值
     */
    @SerializedName("value")
    public String value;

    /**
     * 最小值
     */
    @SerializedName("minValue")
    public String minValue;

    /**
     * 最大值
     */
    @SerializedName("maxValue")
    public String maxValue;

    /**
     * 输入类型（’1’-输入框， ’2’-选择框， ’3’-下拉框）
     */
    @SerializedName("inputType")
    public String inputType;

    /**
     * 精度
     */
    @SerializedName("deviation")
    public String deviation;

    /**
     * 样式（从0开始）
     */
    @SerializedName("style")
    public Integer style;

    /**
     * 选择框或下拉框选项
     */
    public List<OptionsBean> options;

    /**
     * 选项信息
     */
    public static class OptionsBean implements Serializable{

        /**
         * 名称
         */
        @SerializedName("name")
        public String name;

        /**
         * 值
         */
        @SerializedName("value")
        public String value;
    }
}
