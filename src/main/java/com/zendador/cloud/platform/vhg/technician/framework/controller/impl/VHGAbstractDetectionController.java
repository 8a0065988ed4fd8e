/*
 * Base controller for detection flows over a typed data model. It pins the service manager and the
 * VHG API provider to their process-wide singletons, and the methods are final so subclasses
 * cannot redirect them. It looks up the assistant controller by name on first use and keeps it in
 * a field.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.IVHGApiProvider;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public abstract class VHGAbstractDetectionController<M extends DefaultDataModel> extends DefaultController<M> {
    protected static final int MAX_RETRY = 3;
    protected int retry = 0;

    private RmiAssistantController assistantController;


    @Override
    public final ServiceApiManager $service(){
        return ServiceApiManager.getInstance();
    }

    public final IVHGApiProvider $vhgApi(){
        return VHGServiceApiProvider.getInstance().vhgApiProvider();
    }

    public RmiAssistantController getAssistantController() {
        // The lookup happens once per controller instance. If the wrapper returns null, the field
        // stays null and the next call looks it up again.
        if(assistantController == null){
            assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }
        return assistantController;
    }
}
