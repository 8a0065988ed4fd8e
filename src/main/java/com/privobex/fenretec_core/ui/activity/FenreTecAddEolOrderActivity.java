/*
 * A screen registered under the EOL_ADD route. It shows the FenreTec add-EOL-order fragment inside
 * the default fragment container.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fenretec_core.config.FenreTecRouterTable;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecAddEolOrderFragment;

@RouterName(FenreTecRouterTable.Rewrite.EOL_ADD)
public class FenreTecAddEolOrderActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Builds a new fragment on each call; this class caches nothing.
        return new FenreTecAddEolOrderFragment();
    }
}
