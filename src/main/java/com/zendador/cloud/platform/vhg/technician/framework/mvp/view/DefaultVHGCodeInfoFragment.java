package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment;

/**
 * The VHG's code information page: the core page, whose presenter reaches the VHG's "codeInfoController"
 * (DefaultVHGCodeInfoControllerImpl, registered under that name by the VhgTechnician loader), so the
 * codes are read through the vehicle's VHG.
 */
public class DefaultVHGCodeInfoFragment extends DefaultCodeInfoFragment {
}
