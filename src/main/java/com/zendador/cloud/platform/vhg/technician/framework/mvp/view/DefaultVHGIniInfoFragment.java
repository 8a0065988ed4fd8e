package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;

/**
 * The VHG's INI information page: the core page, whose presenter reaches the VHG's "iniInfoController"
 * (DefaultVHGIniInfoControllerImpl, registered under that name by the VhgTechnician loader), so the
 * items are read and written through the vehicle's VHG session.
 */
public class DefaultVHGIniInfoFragment extends DefaultIniInfoFragment {
}
