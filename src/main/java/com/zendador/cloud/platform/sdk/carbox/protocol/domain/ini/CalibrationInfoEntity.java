package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * 标定值类别信息
 */
public class CalibrationInfoEntity extends BaseProtocolEntity {

    /**
     * 名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 类别编号（iniinfo的类别编号）
     */
    public String classify;
}
