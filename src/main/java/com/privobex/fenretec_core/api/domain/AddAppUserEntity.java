package com.privobex.fenretec_core.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * APP用户注册信息
 */
public class AddAppUserEntity implements Serializable {
    /**
     * 用户唯一标识
     */
    @SerializedName("userName")
    public String userName;
    /**
     * 所属服务站
     */
    @SerializedName("serviceStation")
    public String serviceStation;
    /**
     * 手机号
     */
    @SerializedName("phone")
    public String phone;
}
