/*
 * A screen registered as "repository$item_detail". It shows the FenreTec repository item-detail
 * fragment in the default container.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecRepositoryItemDetailFragment;

@RouterName("repository$item_detail")
public class FenreTecRepositoryPdfActivity extends DefaultFragmentActivity {
    @Override
    protected Fragment onProvideFragment() {
        // Builds a new fragment on each call.
        return new FenreTecRepositoryItemDetailFragment();
    }
}
