package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * Base of the entities that the box library reports as JSON (read with Gson).
 */
public abstract class BaseProtocolEntity implements Serializable {

    /** The secrecy of the entry: users whose role grants a lower level don't see it. */
    public int securityLevel;

    public int getSecurityLevel() {
        return securityLevel;
    }
}
