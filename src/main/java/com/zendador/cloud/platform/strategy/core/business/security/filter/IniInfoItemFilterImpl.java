/*
 * Provides one shared filter for IniInfoEntity items that uses the inherited rule of non-null data
 * at or below the caller's security level.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

/**
 * IniInfo 保密等级过滤器，沿用默认过滤规则
 */
public final class IniInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<IniInfoEntity> {
    public static final IniInfoItemFilterImpl FILTER                            = new IniInfoItemFilterImpl();
}
