/*
 * Passes each menu item forward event, identified by its item name, to the MenuItemForwardRecorder
 * singleton. Any exception is printed rather than rethrown, so recording exceptions never reach
 * the controller's caller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.menu.MenuItemForwardRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IMenuItemForwardDelegate;

public class DefaultMenuForwardDelegate extends ControllerDelegate
        implements IMenuItemForwardDelegate {

    public DefaultMenuForwardDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void recordForward(String itemName) {
        try {
            // The item name is passed through unchecked, so null or repeated names reach the
            // recorder as given.
            MenuItemForwardRecorder.getInstance().recordForwardOperation(itemName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
