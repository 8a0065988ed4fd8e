/*
 * Provides one shared filter for BasicInfoEntity items that keeps the inherited rule: the item
 * must be non-null and its security level must not exceed the caller's level.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;

/**
 * BasicInfo 保密等级过滤器，沿用默认过滤规则
 */
public final class BasicInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<BasicInfoEntity> {
    /**
     * Shared stateless instance, so callers can reuse it instead of creating new filters.
     */
    public static final BasicInfoItemFilterImpl FILTER                          = new BasicInfoItemFilterImpl();
}
