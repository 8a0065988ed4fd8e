package com.evvania.router.technician;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.fenretec_technician.ui.activity.FenreTecCarBoxConnectActivity;
import com.privobex.fenretec_technician.ui.activity.FenreTecHomeActivity;
import com.privobex.fenretec_technician.ui.activity.FenreTecOneKeyDiagnosisActivity;

import java.util.Map;

/**
 * Supplies the technician SDK module's table from route names (its @RouterName pages) to activity classes.
 */
public class TechnicianRouterInitializer implements RouterInitializer {
    static {
        Router.register(new TechnicianRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> m) {
        m.put("app$car_box_connect", FenreTecCarBoxConnectActivity.class);
        m.put("app$home", FenreTecHomeActivity.class);
        m.put("detection$one_key", FenreTecOneKeyDiagnosisActivity.class);
    }
}
