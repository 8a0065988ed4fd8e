/*
 * A DTC-info diagnosis screen under the route and view-panel key shown here, with page tracing,
 * that supplies the FenreTec DTC fragment.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecDtcInfoFragment;

@UmengPageTrace
@RouterName("detection$diagnosis$dtc_info")
@RequiresViewPnl("detection$diagnosis$dtc_info")
public class FenreTecDtcInfoActivity extends DefaultDtcInfoActivity {
    @Override
    protected Fragment onProvideFragment() {
        // Builds a new fragment on every call, unlike the screens that keep it in an inherited
        // field.
        return new FenreTecDtcInfoFragment();
    }
}
