package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUserLoginFragment;

/** The login screen (splash, relogin, logout and the password change open it). */
@RouterName("user$login")
public class DefaultUserLoginActivity extends DefaultFragmentActivity {

    protected DefaultUserLoginFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultUserLoginFragment();
        }
        return fragment;
    }
}
