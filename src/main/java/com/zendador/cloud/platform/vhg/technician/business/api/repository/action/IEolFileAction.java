package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;

/** The VHG's end-of-line files (no call of the app reads them yet). */
@RequestAction("rxd-biz-pre-diagnosis/eolFile")
public interface IEolFileAction extends IVhgBaseAction {
}
