package com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * One activity serves both the diagnosis and rewrite assembly routes.
 */
@RouterName(value = {
        "detection$diagnosis$assembly"
        , "detection$rewrite$assembly"})
@UmengPageTrace
public class DefaultAssemblyDetectionPageMenuActivity extends AbstractAssemblyDetectionPageMenuActivity {

    @Override
    protected boolean isShowRemoteButton() {
        return true;
    }

    @Override
    protected String getRouterName() {
        // The rewrite menu opens this page with the rewrite detection type: its remote forward
        // goes to the rewrite route, every other one to the diagnosis route.
        return ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Rewrite
                ? "detection$rewrite$assembly" : "detection$diagnosis$assembly";
    }
}
