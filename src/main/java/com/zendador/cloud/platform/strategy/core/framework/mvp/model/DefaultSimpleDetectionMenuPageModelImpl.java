/*
 * Feeds a simple detection menu page from two injected controllers. RmiDetectionPageMenuController
 * loads the menu entries and moves to a chosen item, while RmiCarBoxController supplies box
 * information for the ECU check. Each method runs its controller's task with the caller's
 * consumer. The box check reports a CarBoxDataModel rather than the page's MenuInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultSimpleDetectionMenuPageModelImpl extends DefaultModel<MenuInfoDataModel> implements IDefaultSimpleDetectionMenuPageFunction.Model {

    @ControllerInject(name = "menuController")
    protected RmiDetectionPageMenuController controller;

    /**
     * A second injected controller, separate from getController, which returns only the menu
     * controller. Within this class, only checkEcuInfo uses it.
     */
    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController rmiCarBoxController;

    public DefaultSimpleDetectionMenuPageModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDetectionPageMenuController getController() {
        return controller;
    }

    @Override
    public void checkEcuInfo(ExecuteConsumer<CarBoxDataModel> consumer) {
        // Reaches the car box controller through the field directly, since getController cannot
        // return it, and the consumer receives the box info result.
        rmiCarBoxController.getBoxInfo().execute(consumer);
    }

    @Override
    public void initMenuInfos(ExecuteConsumer<MenuInfoDataModel> consumer) {
        getController().loadMenuInfos().execute(consumer);
    }

    @Override
    public void forward(String menuId, ExecuteConsumer<MenuInfoDataModel> consumer) {
        getController().forwardMenuItem(menuId).execute(consumer);
    }
}
