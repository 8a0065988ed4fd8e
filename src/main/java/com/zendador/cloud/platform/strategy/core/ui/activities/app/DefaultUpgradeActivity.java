package com.zendador.cloud.platform.strategy.core.ui.activities.app;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUpgradeFragment;

/** The upgrade menu (the about page's "check update" entry). */
@RouterName("app$upgrade_menu")
public class DefaultUpgradeActivity extends DefaultFragmentActivity {

    protected DefaultUpgradeFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultUpgradeFragment();
        }
        return fragment;
    }
}
