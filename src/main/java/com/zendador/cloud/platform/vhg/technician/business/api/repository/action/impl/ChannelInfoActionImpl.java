package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IChannelInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
/** The VHG's channel information (no call of the app reads it yet). The VHG's cached vin, mcode and terminal type go with each request. */
public class ChannelInfoActionImpl extends BaseVHGApiAction implements IChannelInfoAction {
}
