package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * 故障码信息: one trouble code of an ECU (style: the ECU's index).
 */
public class DtcInfoEntity extends BaseProtocolEntity {

    @SerializedName("id")
    public String id;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("content")
    public String content;

    @SerializedName("style")
    public int style;

    @SerializedName("value")
    public String value;

    @SerializedName("did")
    public String did;

    @SerializedName("reason")
    public String reason;

    @SerializedName("check")
    public String check;

    @SerializedName("result")
    public String result;

    @SerializedName("dtcclass")
    public Integer dtcClass;

    /** Which kind of code it is (current, history...), set by the reader. */
    public transient com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType dtcType;

    public void setDtcType(com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType dtcType) {
        this.dtcType = dtcType;
    }

    @SerializedName("childs")
    public List<DtcInfoEntity> childs;
}
