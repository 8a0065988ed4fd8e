package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

/** What the VHG's actions have in common: each is a request to the VHG service (see BaseVHGApiAction). */
public interface IVhgBaseAction {
}
