package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** The status light of the vehicle box. */
public class StatusLightDataModel extends DefaultDataModel {
    private Integer lightStatus;

    public Integer getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Integer lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    /** The box status the light shows. */
    public CarBoxStatus getCarBoxStatus() {
        return CarBoxStatus.parseState(lightStatus == null ? -1 : lightStatus);
    }
}
