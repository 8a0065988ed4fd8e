package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * 动态测试: one dynamic test of an ECU (its sid that of the base), its parameters and texts; the
 * monitored parameter ids are one comma-separated text each.
 */
public class DynamicInfoEntity extends BaseProtocolEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("classify")
    public String classify;

    @SerializedName("modecode")
    public String modeCode;

    @SerializedName("testpurpose")
    public String testPurpose;

    @SerializedName("testconditions")
    public String testConditions;

    @SerializedName("testprocedures")
    public String testProcedures;

    @SerializedName("monitorparametersids")
    public String monitorParameterSids;

    @SerializedName("selectmonitorparametersids")
    public String selectMonitorParameterSids;

    @SerializedName("dynamicparameterinfos")
    public List<DynamicParameterInfoEntity> dynamicParameterInfos;
}
