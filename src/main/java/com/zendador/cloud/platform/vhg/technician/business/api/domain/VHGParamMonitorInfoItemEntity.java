package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;

/** One parameter's value in a monitor sample; paramID names the parameter on the VHG. */
public class VHGParamMonitorInfoItemEntity extends ParameterMonitorInfoItemEntity {

    public Integer paramID;
}
