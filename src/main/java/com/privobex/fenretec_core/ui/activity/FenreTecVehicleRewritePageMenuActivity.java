/*
 * Rewrite page menu reached by "detection$rewrite$vehicle"; it differs from the diagnosis menu
 * only in the detection type it saves and the route name it returns, sharing the same base class.
 */
package com.privobex.fenretec_core.ui.activity;

import android.os.Bundle;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * @Description : 刷写流程菜单
 */
@RouterName(value = "detection$rewrite$vehicle")
@SupportKnowledgeRepository
@UmengPageTrace
public class FenreTecVehicleRewritePageMenuActivity extends FenreTecAbstractVehicleDetectionPageMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so Rewrite is the stored detection type by the time the
        // inherited creation steps run.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getRouterName() {
        return "detection$rewrite$vehicle";
    }

}
