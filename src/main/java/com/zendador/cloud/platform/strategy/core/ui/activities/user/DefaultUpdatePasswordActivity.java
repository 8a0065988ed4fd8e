package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUpdatePasswordFragment;

/** The password change (the home screen's menu). */
@RouterName("user$update_password")
public class DefaultUpdatePasswordActivity extends DefaultFragmentActivity {

    protected DefaultUpdatePasswordFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultUpdatePasswordFragment();
        }
        return fragment;
    }
}
