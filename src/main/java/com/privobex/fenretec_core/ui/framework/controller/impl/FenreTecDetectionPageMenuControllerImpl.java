/*
 * Registers as menuController and replaces the EOL rewrite menu entry with this module's icon,
 * name and data tag. The entry's enabled flag is the result of checkModulePermission for
 * PowerType.Eol.
 */
package com.privobex.fenretec_core.ui.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.R;

@Controller(name = "menuController")
public class FenreTecDetectionPageMenuControllerImpl extends DefaultDetectionPageMenuControllerImpl {
    @Override
    protected MenuInfo createEolRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.menu_detection_eol_rewrite)
                .withData("detection$rewrite$eol_rewrite")
                .withEnable(checkModulePermission(PowerType.Eol))
                .build();
    }
}
