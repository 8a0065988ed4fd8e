package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

import java.util.List;

/** The information items to write to the vehicle through the VHG. */
public class IniInfoResultBean {
    public boolean enOK;
    public List<IniInfoEntity> infos;
}
