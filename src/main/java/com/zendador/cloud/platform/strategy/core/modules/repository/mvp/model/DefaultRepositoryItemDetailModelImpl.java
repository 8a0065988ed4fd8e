/*
 * Implements the older item detail Model, forwarding detail lookups by long id to the injected
 * RmiRepositoryController's getDetailById, with the supplied consumer passed along for the result.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryItemDetailModelImpl extends DefaultModel<RepositoryDataModel> implements IDefaultRepositoryItemDetailFunction.Model {

    /**
     * Package-private, unlike the protected controller fields of the other Model classes; it is
     * filled by the injection annotation under repositoryController rather than by the
     * constructor.
     */
    @ControllerInject(name = "repositoryController")
    RmiRepositoryController controller;

    public DefaultRepositoryItemDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryDataModel> getController() {
        return controller;
    }

    @Override
    public void getDetailData(ExecuteConsumer<RepositoryDataModel> consumer, long id) {
        // The id is passed through as a long without change, and the interface name getDetailData
        // maps onto the controller's getDetailById.
        controller.getDetailById(consumer,id);
    }

    @Override
    public void addRecentlyRecord(int id, ExecuteConsumer<RepositoryNewDataModel> consumer) {

    }
}
