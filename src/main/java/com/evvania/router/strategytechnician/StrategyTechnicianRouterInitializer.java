package com.evvania.router.strategytechnician;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultAnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultApplyOfflineTimesActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCarBoxConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultClientDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultClientVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultEcuConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultRetrievePasswordActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotOpenActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotSettingsActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideLocationSettingsActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid.DefaultMaintenanceScheduleActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceCommonActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceDtcInfoActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceDynamicTestActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceManagementActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceParameterTestActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.variance.DefaultVarianceParameterTestMonitorActivity;

import java.util.Map;

/**
 * Supplies the strategy technician module's table from route names (its @RouterName pages) to activity classes.
 */
public class StrategyTechnicianRouterInitializer implements RouterInitializer {
    static {
        Router.register(new StrategyTechnicianRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> m) {
        m.put("detection$annual_survey", DefaultAnnualSurveyCarInfoFormActivity.class);
        m.put("user$apply_offline_times", DefaultApplyOfflineTimesActivity.class);
        m.put("detection$diagnosis$can_bus", DefaultCanBusActivity.class);
        m.put("app$car_box_connect", DefaultCarBoxConnectActivity.class);
        m.put("detection$diagnosis$assembly", DefaultClientDetectionPageMenuActivity.class);
        m.put("detection$rewrite$assembly", DefaultClientDetectionPageMenuActivity.class);
        m.put("detection$one_key$dtc_item", DefaultClientVehicleDtcItemActivity.class);
        m.put("detection$menu$assembly", DefaultEcuConnectActivity.class);
        m.put("user$retrieve_password", DefaultRetrievePasswordActivity.class);
        m.put("guide$hot_spot_OPEN", GuideHotSpotOpenActivity.class);
        m.put("guide$hot_spot_settings", GuideHotSpotSettingsActivity.class);
        m.put("guide$location_settings", GuideLocationSettingsActivity.class);
        m.put("hybrid$maintenance_schedule", DefaultMaintenanceScheduleActivity.class);
        m.put("detection$variance$basic_info", DefaultVarianceCommonActivity.class);
        m.put("detection$variance$ini_info", DefaultVarianceCommonActivity.class);
        m.put("detection$variance$dtc_info", DefaultVarianceDtcInfoActivity.class);
        m.put("detection$variance$dtc_item", DefaultVarianceDtcItemActivity.class);
        m.put("detection$variance$dynamic_test", DefaultVarianceDynamicTestActivity.class);
        m.put("detection$variance$management", DefaultVarianceManagementActivity.class);
        m.put("detection$variance$parameter_test", DefaultVarianceParameterTestActivity.class);
        m.put("detection$variance$parameter_test_monitor", DefaultVarianceParameterTestMonitorActivity.class);
    }
}
