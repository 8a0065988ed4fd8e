package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanBusFragment;

/**
 * The VHG's CAN bus page: the core page, whose presenter reaches the VHG's "canBusController"
 * (DefaultVHGCanBusControllerImpl, registered under that name by the VhgTechnician loader), so the
 * channel is opened through the VHG's CAN api and its lines come over the monitor websocket.
 */
public class DefaultVHGCanBusFragment extends DefaultCanBusFragment {
}
