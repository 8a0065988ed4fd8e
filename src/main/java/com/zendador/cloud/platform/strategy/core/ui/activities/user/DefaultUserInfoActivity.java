package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUserInfoFragment;

/** The signed-in user's details (the home screen's user entry). */
@RouterName("user$detail")
public class DefaultUserInfoActivity extends DefaultFragmentActivity {

    protected DefaultUserInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultUserInfoFragment();
        }
        return fragment;
    }
}
