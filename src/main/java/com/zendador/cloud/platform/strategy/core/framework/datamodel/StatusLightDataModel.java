package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** The status light of the vehicle box. */
public class StatusLightDataModel extends DefaultDataModel {
    private Integer lightStatus;
    private CarBoxStatus carBoxStatus;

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
        return carBoxStatus != null ? carBoxStatus : CarBoxStatus.parseState(lightStatus == null ? -1 : lightStatus);
    }

    public void setCarBoxStatus(CarBoxStatus carBoxStatus) {
        this.carBoxStatus = carBoxStatus;
    }
}
