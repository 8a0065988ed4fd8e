package com.evvania.router.vhgtechnician;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGBasicInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGCanBusActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGCodeInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGConnectActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGDtcInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGDynamicTestActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGIniInfoActivity;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGParameterTestActivity;

import java.util.Map;

/**
 * Supplies the VHG technician module's table from route names (its @RouterName pages) to activity classes.
 */
public class VhgTechnicianRouterInitializer implements RouterInitializer {
    static {
        Router.register(new VhgTechnicianRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> m) {
        m.put("detection$diagnosis$basic_info", DefaultVHGBasicInfoActivity.class);
        m.put("detection$diagnosis$can_bus", DefaultVHGCanBusActivity.class);
        m.put("detection$diagnosis$code_info", DefaultVHGCodeInfoActivity.class);
        m.put("app$car_box_connect", DefaultVHGConnectActivity.class);
        m.put("detection$diagnosis$dtc_info", DefaultVHGDtcInfoActivity.class);
        m.put("detection$diagnosis$dynamic_test", DefaultVHGDynamicTestActivity.class);
        m.put("detection$diagnosis$ini_info", DefaultVHGIniInfoActivity.class);
        m.put("detection$diagnosis$parameter_test", DefaultVHGParameterTestActivity.class);
    }
}
