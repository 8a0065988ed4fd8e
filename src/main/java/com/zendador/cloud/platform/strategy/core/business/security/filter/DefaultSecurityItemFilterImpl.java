/*
 * Base item filter: an item passes when it is non-null and its own security level is at or below
 * the level the caller allows.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.strategy.core.business.security.SecurityFilter;

/**
 * 默认过滤规则：数据不为空，且其保密等级不高于传入的保密等级时通过
 */
public class DefaultSecurityItemFilterImpl<T extends BaseProtocolEntity> implements SecurityFilter.IItemFilter<T> {

    @Override
    public boolean acceptSecurityLevel(T data, int extendSecurityLevel) {
        // Null is rejected before getSecurityLevel is called; e.g. an item at level 2 passes with
        // an allowed level of 2 or 3 but fails with 1.
        return data != null && data.getSecurityLevel() <= extendSecurityLevel;
    }

}
