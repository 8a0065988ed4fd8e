package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import java.io.Serializable;
import java.util.List;

/** One sample of the parameter monitor that the VHG pushes on its monitor websocket. */
public class VHGParamMonitorInfoEntity implements Serializable {

    /** Whether the VHG read the values. */
    public boolean enOK = true;

    /** When the values were read (the VHG's clock, ms). */
    public long time;

    public List<VHGParamMonitorInfoItemEntity> infos;

    public List<VHGParamMonitorInfoItemEntity> getInfos() {
        return infos;
    }
}
