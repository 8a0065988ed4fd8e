package com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl;

import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolRewriteLogAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
/** The VHG's end-of-line rewrite logs (no call of the app reads them yet). The VHG's cached vin, mcode and terminal type go with each request. */
public class VHGEolRewriteLogActionImpl extends BaseVHGApiAction implements IEolRewriteLogAction {
}
