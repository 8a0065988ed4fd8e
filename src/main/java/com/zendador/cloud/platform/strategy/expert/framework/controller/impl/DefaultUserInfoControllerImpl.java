package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.sdk.knife.annotation.Controller;

/** The expert's sign-in: the technician's, signing in on the message line as an expert ("Expert@<user>"). */
@Controller(name = "loginController")
public class DefaultUserInfoControllerImpl extends com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl {

    @Override
    public ClientType getClientType() {
        return ClientType.Expert;
    }
}
