/*
 * Connects the upgrade screen to an injected RmiUpgradeController. Through it the screen loads the
 * updatable items, checks one item type for an update, and runs an upgrade. Each method forwards
 * its arguments unchanged; only loadUpdateItems adds the model's Context.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.evvania.update.AbstractUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.update.UpdateInfoEntity;

public class DefaultUpgradeModelImpl extends DefaultModel<UpgradeDataModel> implements IDefaultUpgradeFunction.Model {

    /**
     * Injected under the name upgradeController and read through getController.
     */
    @ControllerInject(name = "upgradeController")
    protected RmiUpgradeController upgradeController;

    public  DefaultUpgradeModelImpl(Context context) {
        super(context);
    }

    /***
     * get the instance of the controller
     */
    @Override
    public RmiUpgradeController getController() {
        return this.upgradeController;
    }

    /***
     * load update items
     */
    @Override
    public DataModelObservable<UpgradeDataModel> loadUpdateItems() {
        // Returns the observable without executing it; the caller runs it to receive the
        // UpgradeDataModel.
        return this.getController().loadUpdateItems(getContext());
    }

    /**
     * Results come back through the AbstractUpdateListener rather than a consumer, and the item is
     * passed as a class, not an instance.
     */
    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> updateItem, AbstractUpdateListener listener) {
        this.getController().checkUpdate(options, updateItem, listener);
    }

    /**
     * The consumer is a raw ExecuteConsumer, so its result type is not checked at compile time.
     */
    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity updateItem, ExecuteConsumer consumer) {
        this.getController().upgrade(options, updateItem, consumer);
    }
}
