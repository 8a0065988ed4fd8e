/*
 * Implements the newer home page Model over the injected RmiRepositoryNewController. Data methods
 * forward their consumer and arguments to the controller method of matching purpose, reordering
 * them to fit the controller's signatures. searchRepositoryData also supplies the Model's Context.
 * Results reach the caller only through the consumer.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultNewRepositoryHomePageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultRepositoryNewHomePageModelImpl extends DefaultModel<RepositoryNewDataModel> implements IDefaultNewRepositoryHomePageFunction.Model {

    /**
     * Filled by the injection annotation under repositoryNewController, the same name the new item
     * detail Model uses; it is null until injection happens.
     */
    @ControllerInject(name = "repositoryNewController")
    protected RmiRepositoryNewController controller;

    public DefaultRepositoryNewHomePageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryNewDataModel> getController() {
        return controller;
    }

    @Override
    public void searchRepositoryData(ExecuteConsumer<RepositoryNewDataModel> consumer, KnowledgeNewListRequestEntity requestEntity) {
        // Only this call passes getContext(), the Context given to the constructor through
        // DefaultModel, alongside the request entity.
        controller.searchRepositoryData(getContext(), consumer, requestEntity);
    }

    @Override
    public void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, String text, int messageType) {
        // The interface calls the int a type; here it is messageType, and it is passed straight
        // through with the text.
        controller.searchRecentlyData(consumer, text, messageType);
    }

    @Override
    public void searchData(String text, ExecuteConsumer<RepositoryNewDataModel> consumer) {

    }

    @Override
    public void searchByBrand(String brand, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        controller.searchByBrand(consumer);
    }

    @Override
    public void searchBySeries(String brand, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        controller.searchBySeries(brand, consumer);
    }

    @Override
    public void searchByModel(String brandId, String seriesId, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        // Brand and series ids go to the controller in the order they arrive, followed by the
        // consumer.
        controller.searchByModel(brandId,seriesId, consumer);
    }

    @Override
    public void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        controller.getTagData(consumer);
    }

    @Override
    public void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        controller.clearRecentlyRecord(consumer);
    }
}
