/*
 * Routed activity that shows the password-retrieval fragment. onProvideFragment creates it once,
 * on the first call, and returns the cached protected field afterwards, so repeated calls yield
 * the same fragment instance.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultRetrievePasswordFragment;

@RouterName("user$retrieve_password")
public class DefaultRetrievePasswordActivity extends DefaultFragmentActivity {

    protected DefaultRetrievePasswordFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultRetrievePasswordFragment();
        }
        return fragment;
    }

}
