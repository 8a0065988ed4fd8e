package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserListFragment;

/** The expert users to ask for remote assistance (the detection screens open it). */
@RouterName("user$expert_list")
public class DefaultExpertUserListActivity extends DefaultFragmentActivity {

    protected DefaultExpertUserListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultExpertUserListFragment();
        }
        return fragment;
    }
}
