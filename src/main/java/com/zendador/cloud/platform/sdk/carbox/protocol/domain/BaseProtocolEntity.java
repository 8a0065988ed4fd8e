package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * Base of the entities that the box library reports as JSON (read with Gson).
 */
public abstract class BaseProtocolEntity implements Serializable {
}
