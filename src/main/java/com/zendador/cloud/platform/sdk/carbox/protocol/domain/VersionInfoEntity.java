package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Version of a box module or of its configuration.
 */
public class VersionInfoEntity extends BaseProtocolEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("versionname")
    public String versionName;
}
