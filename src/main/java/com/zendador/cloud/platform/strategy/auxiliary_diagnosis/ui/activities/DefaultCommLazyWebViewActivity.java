/*
 * Swaps the lazy web view fragment into the common web view activity, with router fields injected
 * before base setup.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultLazyWebViewFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultCommWebViewActivity;

@RouterName("app$lazy_comm_web_view")
public class DefaultCommLazyWebViewActivity extends DefaultCommWebViewActivity {

    /**
     * The activity declares its own fragment field of the lazy fragment type and fills it in
     * onProvideFragment.
     */
    protected DefaultLazyWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the fields are filled before the parent's
        // setup.
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultLazyWebViewFragment();
        }
        return fragment;
    }
}
