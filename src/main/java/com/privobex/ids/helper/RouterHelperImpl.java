package com.privobex.ids.helper;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.ids.configuration.BoxDeviceType;

/**
 * Points the technician routes at the screens of the connected gateway: the VCI box's technician
 * screens or the VHG's.
 */
public class RouterHelperImpl implements RouterHelper {
    @Override
    public void changeRouter(BoxDeviceType boxDeviceType) {
        String name = boxDeviceType == BoxDeviceType.VHG
                ? "com.evvania.router.vhgtechnician.VhgTechnicianRouterInitializer"
                : "com.evvania.router.technician.TechnicianRouterInitializer";
        try {
            Router.register((RouterInitializer) Class.forName(name).newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
