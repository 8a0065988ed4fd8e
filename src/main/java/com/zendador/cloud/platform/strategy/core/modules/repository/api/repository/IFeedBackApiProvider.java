/*
 * Declares a support module that hands out the IFeedBackAction request interface; NAME repeats the
 * interface's simple name.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IFeedBackApiProvider extends ISupportModule {

    String NAME = "IFeedBackApiProvider";

    /**
     * IFeedBackAction
     *
     * @return {@link IFeedBackAction}
     */
    IFeedBackAction IFeedBackAction();
}
