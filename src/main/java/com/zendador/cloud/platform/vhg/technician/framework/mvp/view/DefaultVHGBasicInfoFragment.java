package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultBasicInfoFragment;

/**
 * The VHG's basic information page: the core page, whose presenter reaches the VHG's
 * "productBasicInfoController" (DefaultVHGBasicInfoControllerImpl, registered under that name by the
 * VhgTechnician loader), so the information comes from the vehicle's VHG.
 */
public class DefaultVHGBasicInfoFragment extends DefaultBasicInfoFragment {
}
