/*
 * Base for the common controllers that gives subclasses the service manager and the common API
 * provider; subclasses pass a provider action to $service().put and execute it with a callback.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.privobex.fenretec_core.api.FenreTecCommonProvider;
import com.privobex.fenretec_core.api.provider.IFenreTecCommonApiProvider;

/**
 * 默认的公共控制器实现类
 *
 * @param <M> 公共数据模型
 */
public class BaseDefaultCommonController<M extends DefaultDataModel> extends DefaultController<M> {

    /**
     * Both accessors are final and fetch their singletons on each call instead of caching them.
     */
    @Override
    public final ServiceApiManager $service() {
        return ServiceApiManager.getInstance();
    }

    public final IFenreTecCommonApiProvider $FenreTecCommonApiProvider() {
        return FenreTecCommonProvider.getInstance().fenreTecCommonApiProvider();
    }
}
