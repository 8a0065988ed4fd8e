package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;

/** The VHG's channel information (no call of the app reads it yet). */
@RequestAction("rxd-biz-pre-diagnosis/channelInfo")
public interface IChannelInfoAction extends IVhgBaseAction {
}
