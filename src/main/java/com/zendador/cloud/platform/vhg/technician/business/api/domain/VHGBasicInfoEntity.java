package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;

/** A basic information item (name, value) that the VHG read from the vehicle. */
public class VHGBasicInfoEntity extends BasicInfoEntity {
}
