/*
 * A message and status pair; the no-argument constructor leaves message empty and status at -1.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import java.io.Serializable;

public class DpfConditionEntity implements Serializable {

    public String message = "";

    public Integer status = -1;

    public DpfConditionEntity() {
    }

    public DpfConditionEntity(String msg, Integer status) {
        this.message = msg;
        this.status = status;
    }
}
