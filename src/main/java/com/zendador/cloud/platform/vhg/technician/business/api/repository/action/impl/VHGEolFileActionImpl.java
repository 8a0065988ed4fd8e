package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolFileAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
/** The VHG's end-of-line files (no call of the app reads them yet). The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGEolFileActionImpl extends BaseVHGApiAction implements IEolFileAction {
}
