/*
 * Diagnosis page menu reached by the route "detection$diagnosis$vehicle"; it records the Diagnosis
 * detection type in preferences and supplies its route name to the shared vehicle detection menu
 * base.
 */
package com.privobex.fenretec_core.ui.activity;

import android.os.Bundle;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName(value = "detection$diagnosis$vehicle")
@SupportKnowledgeRepository
@UmengPageTrace
public class FenreTecVehicleDiagnosisPageMenuActivity extends FenreTecAbstractVehicleDetectionPageMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the saved type is already Diagnosis while the inherited
        // creation steps run.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getRouterName() {
        return "detection$diagnosis$vehicle";
    }

}
