package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

/** A parameter the VHG can monitor, shown as a parameter item of the test template. */
public class VHGParamInfoEntity extends ParameterItemModel {
}
