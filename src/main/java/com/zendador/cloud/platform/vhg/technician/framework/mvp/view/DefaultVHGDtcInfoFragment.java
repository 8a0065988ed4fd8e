package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcInfoFragment;

/**
 * The VHG's trouble code page: the core page, whose presenter reaches the VHG's "dtcController"
 * (DefaultVHGDtcInfoControllerImpl, registered under that name by the VhgTechnician loader), so the
 * codes are read and cleared through the vehicle's VHG.
 */
public class DefaultVHGDtcInfoFragment extends DefaultDtcInfoFragment {
}
