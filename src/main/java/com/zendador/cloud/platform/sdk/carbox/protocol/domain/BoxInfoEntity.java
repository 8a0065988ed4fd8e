package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.annotations.SerializedName;

/**
 * The box itself: its owner and versions.
 */
public class BoxInfoEntity extends BaseProtocolEntity {

    @SerializedName("hardowner")
    public String hardOwner;

    @SerializedName("hardwareversion")
    public String hardwareVersion;

    @SerializedName("softwareversion")
    public String softwareVersion;

    public String getSoftwareVersion() {
        return softwareVersion;
    }
}
