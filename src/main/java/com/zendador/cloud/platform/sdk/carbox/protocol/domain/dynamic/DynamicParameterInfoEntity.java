package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * 动态测试参数: one parameter of a dynamic test (its sid that of the base).
 */
public class DynamicParameterInfoEntity extends BaseProtocolEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    @SerializedName("content")
    public List<com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity> content;

    /** How the value is entered (ItemStyleType), as for the box's other items. */
    @SerializedName("style")
    public int style;

    @SerializedName("minvalue")
    public String minValue;

    @SerializedName("maxvalue")
    public String maxValue;
}
