package com.zendador.cloud.platform.vhg.technician.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** The outcome of a VHG connection (successful, message). */
public class VHGConnectDataModel extends DefaultDataModel {
}
