/*
 * Implements the older home page Model as a thin pass-through: each data method hands its
 * consumer, and any search arguments, to the injected RmiRepositoryController. No state is kept
 * here beyond that controller reference.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryHomePageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryHomePageModelImpl  extends DefaultModel<RepositoryDataModel> implements IDefaultRepositoryHomePageFunction.Model {

    /**
     * Set by the injection annotation under the name repositoryController, not by the constructor;
     * until then it holds null, and every method here would throw NullPointerException.
     */
    @ControllerInject(name = "repositoryController")
    protected RmiRepositoryController controller;

    public DefaultRepositoryHomePageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }
    @Override
    public void getCategory(ExecuteConsumer<RepositoryDataModel> consumer) {
        controller.getCategory(consumer);
    }

    @Override
    public void initData(ExecuteConsumer<RepositoryDataModel> consumer) {
        controller.initData(consumer);
    }

    @Override
    public void searchData(ExecuteConsumer<RepositoryDataModel> consumer, String titile,String id) {
        controller.searchData(consumer,titile,id);
    }


    @Override
    public void getCommonPhenomon(ExecuteConsumer<RepositoryDataModel> consumer) {
        // Calls the controller's getCommonPhonemon, which is spelled differently from this method,
        // so search for both names when tracing the call.
        controller.getCommonPhonemon(consumer);
    }

}
