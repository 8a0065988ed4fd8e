package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** The technician signed in at the vehicle. */
public class TechnicianUserEntity extends UserInfoEntityImpl {
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
