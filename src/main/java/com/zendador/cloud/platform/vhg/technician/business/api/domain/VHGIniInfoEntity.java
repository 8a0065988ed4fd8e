package com.zendador.cloud.platform.vhg.technician.business.api.domain;

/** A data stream item of the VHG's information read: its classify (DS, GS...) and value. */
public class VHGIniInfoEntity {
    private String classify;
    private String value;

    public String getClassify() {
        return classify;
    }

    public String getValue() {
        return value;
    }
}
