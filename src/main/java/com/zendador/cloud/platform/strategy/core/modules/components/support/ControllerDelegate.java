/*
 * Base type for the delegates below; it keeps the RmiController given at construction in a
 * protected field for subclasses.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public abstract class ControllerDelegate {

    protected RmiController mController;

    public ControllerDelegate(RmiController controller){
        this.mController = controller;
    }

}
