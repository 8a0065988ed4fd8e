/*
 * A screen that shows the FenreTec list of EOL rewrite packages in the default fragment container.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecEolRewriteListFragment;

/**
 * Uses a literal route string instead of a FenreTecRouterTable constant.
 */
@RouterName("detection$rewrite$eol_rewrite")
public class FenreTecEolRewriteListActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Builds a new fragment on each call; nothing is cached.
        return new FenreTecEolRewriteListFragment();
    }
}
