/*
 * Provides one shared filter for test template parameter items that uses the inherited rule of
 * non-null data at or below the caller's security level.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

/**
 * 测试模板参数项 保密等级过滤器，沿用默认过滤规则
 */
public final class TestTemplateItemFilterImpl extends DefaultSecurityItemFilterImpl<ParameterItemModel> {
    public static final TestTemplateItemFilterImpl FILTER                       = new TestTemplateItemFilterImpl();
}
