package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the entities that the box library reports as JSON (read with Gson).
 */
public abstract class BaseProtocolEntity implements Serializable {

    /** The item's id in the box library. */
    @SerializedName("sid")
    public Integer sid;

    /** The item's position in the library's list. */
    @SerializedName("index")
    public Integer index;
    /** The secrecy of the entry: users whose role grants a lower level don't see it. */
    @SerializedName("securityLevel")
    public int securityLevel;

    public int getSecurityLevel() {
        return securityLevel;
    }
}
