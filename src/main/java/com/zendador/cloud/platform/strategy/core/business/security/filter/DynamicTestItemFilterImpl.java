/*
 * Provides one shared filter for DynamicInfoEntity items that uses the inherited rule of non-null
 * data at or below the caller's security level.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

/**
 * DynamicInfo 保密等级过滤器，沿用默认过滤规则
 */
public final class DynamicTestItemFilterImpl extends DefaultSecurityItemFilterImpl<DynamicInfoEntity> {
    public static final DynamicTestItemFilterImpl FILTER                        = new DynamicTestItemFilterImpl();
}
