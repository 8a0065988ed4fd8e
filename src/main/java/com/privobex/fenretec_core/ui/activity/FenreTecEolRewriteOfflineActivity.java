/*
 * An offline EOL-rewrite screen under the route and view-panel key shown here, with page tracing.
 * It supplies the FenreTec offline-rewrite fragment instead of the base one.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteOfflineActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecEolRewriteOfflineFragment;

@UmengPageTrace
@RouterName("detection$rewrite$eol_offline")
@RequiresViewPnl("detection$rewrite$eol_offline")
public class FenreTecEolRewriteOfflineActivity extends DefaultEolRewriteOfflineActivity {
    @Override
    protected Fragment onProvideFragment() {
        // Uses the inherited fragment field: the fragment is created on the first call and reused
        // on later calls.
        if (fragment == null) {
            fragment = new FenreTecEolRewriteOfflineFragment();
        }
        return fragment;
    }
}
