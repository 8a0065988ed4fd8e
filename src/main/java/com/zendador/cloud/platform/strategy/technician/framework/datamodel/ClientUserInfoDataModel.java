package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Data model of the technician's account requests that need no login: a password retrieval and
 * an order of offline diagnosis times (whose new total the server answers).
 */
public class ClientUserInfoDataModel extends DefaultDataModel {

    private String offlineTimes;

    public String getOfflineTimes() {
        return offlineTimes;
    }

    public void setOfflineTimes(String offlineTimes) {
        this.offlineTimes = offlineTimes;
    }
}
