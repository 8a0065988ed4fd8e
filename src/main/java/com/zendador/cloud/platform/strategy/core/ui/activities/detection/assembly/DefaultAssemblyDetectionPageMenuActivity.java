package com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly;

import com.evvania.router.annotation.RouterName;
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
        // Returned for remote forwarding whichever of the two routes opened this page.
        return "detection$diagnosis$assembly";
    }
}
