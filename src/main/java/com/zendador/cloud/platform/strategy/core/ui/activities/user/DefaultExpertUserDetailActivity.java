package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserDetailFragment;

/** One expert user (extra clientId) with the remote actions his state allows. */
@RouterName("user$expert_detail")
public class DefaultExpertUserDetailActivity extends DefaultFragmentActivity {

    protected DefaultExpertUserDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultExpertUserDetailFragment();
        }
        return fragment;
    }
}
