/*
 * Registers itself with Router when the class is first initialized. Its init then fills the route
 * table with fourteen key-to-Activity entries for the auxiliary diagnosis screens. Twelve of the
 * keys are the ones the helpers in this package pass to ActivityHelper. The other two,
 * detection$menu$vehicle and app$auxiliary_diagnosis_detail, add second keys for Activities that
 * are already mapped. Keys must match the helper strings exactly, including case.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.CommWebViewActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListDetailsActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisQueryActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxEcuConnectActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxHomePageActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxModelInfoListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultCommLazyWebViewActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcInfoSolutionListActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcNewItemActivity;

import java.util.Map;

public class StrategyAuxiliaryDiagnosisRouterInitializer implements RouterInitializer {
    static {
        Router.register(new StrategyAuxiliaryDiagnosisRouterInitializer());
    }

    /**
     * Map.put replaces any earlier value for the same key, so each key here must be distinct from
     * every other entry placed in the same map.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> router) {
        router.put(
                "app$auxiliary_diagnosis_comm_webview",
                CommWebViewActivity.class);


        // detection$menu and detection$menu$vehicle both open DefaultAuxDetectionMenuActivity, so
        // either key reaches the same screen.
        router.put("detection$menu",
                DefaultAuxDetectionMenuActivity.class);

        router.put("detection$menu$vehicle",
                DefaultAuxDetectionMenuActivity.class);


        // diagnosis_float_window$auxiliary_diagnosis is the key DefaultAuxDiagnosisActivityHelper
        // uses; app$auxiliary_diagnosis_detail below maps to the same Activity.
        router.put("diagnosis_float_window$auxiliary_diagnosis",
                DefaultAuxDiagnosisActivity.class);

        router.put("app$auxiliary_diagnosis_detail",
                DefaultAuxDiagnosisActivity.class);

        router.put("app$auxiliary_diagnosis_list",
                DefaultAuxDiagnosisListActivity.class);

        router.put("app$auxiliary_diagnosis_list_details",
                DefaultAuxDiagnosisListDetailsActivity.class);

        router.put("app$auxiliary_diagnosis_query",
                DefaultAuxDiagnosisQueryActivity.class);

        router.put("detection$menu$assembly",
                DefaultAuxEcuConnectActivity.class);

        router.put("app$home",
                DefaultAuxHomePageActivity.class);

        router.put("app$model_info",
                DefaultAuxModelInfoListActivity.class);

        router.put("app$lazy_comm_web_view",
                DefaultCommLazyWebViewActivity.class);

        // Upper-case key, kept identical to the one in DefaultDtcInfoSolutionListActivityHelper,
        // since the lookup is case-sensitive.
        router.put("AUXILIARY_DIAGNOSIS_PARTS_LIST",
                DefaultDtcInfoSolutionListActivity.class);

        // Last entry; its key matches DefaultDtcNewItemActivityHelper.
        router.put("detection$diagnosis$dtc_item",
                DefaultDtcNewItemActivity.class);
    }
}
