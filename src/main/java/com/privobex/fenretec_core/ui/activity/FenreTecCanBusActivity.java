/*
 * A CAN-bus diagnosis screen. It keeps the route, page-trace and view-panel keys shown here but
 * supplies the FenreTec CAN-bus fragment.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecCanBusFragment;

@UmengPageTrace
@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
public class FenreTecCanBusActivity extends DefaultCanBusActivity {
    @Override
    protected Fragment onProvideFragment() {
        // Uses the inherited fragment field, creating the fragment only on the first call and
        // reusing it after that.
        if (fragment == null) {
            fragment = new FenreTecCanBusFragment();
        }
        return fragment;
    }
}
