package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

/** A data stream item of the VHG's information read: an INI item (its classify: DS, GS... and value), kept as the annual survey's data stream. */
public class VHGIniInfoEntity extends IniInfoEntity {

    public String getClassify() {
        return classify;
    }

    public String getValue() {
        return value;
    }
}
