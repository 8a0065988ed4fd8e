/*
 * Adds a nullable arbitration type code to ResponseResult, plus a helper that turns that code into
 * an ArbitrationType.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.config.ArbitrationType;

/**
 * describe: 车盒返回结果基类,
 *               增加[ArbitrationType]对象
 */
public class VhgResponseResult<T> extends ResponseResult<T> {

    /**
     * 仲裁类型
     */
    private Integer     arbitrationType;

    public Integer getArbitrationType() {
        return arbitrationType;
    }

    public void setArbitrationType(Integer arbitrationType) {
        this.arbitrationType = arbitrationType;
    }

    /**
     * A missing code maps to NONE without calling parseType; any other value is passed to
     * parseType.
     */
    public ArbitrationType parseArbitrationType(){
        return arbitrationType == null ? ArbitrationType.NONE : ArbitrationType.parseType(arbitrationType);
    }
}
