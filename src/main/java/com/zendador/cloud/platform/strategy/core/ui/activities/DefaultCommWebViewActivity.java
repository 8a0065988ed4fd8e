/*
 * Routed activity that hosts a single web-view fragment and hands the back key to it instead of
 * the default handling.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebViewFragment;

@RouterName("app$comm_web_view")
public class DefaultCommWebViewActivity extends DefaultFragmentActivity {

    protected DefaultCommWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are set before any base setup
        // runs.
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isConfigSystemBarColor() {
        return true;
    }

    @Override
    protected Fragment onProvideFragment() {
        // Created once and reused, so the base class and onKeyDown work with the same fragment.
        if (this.fragment == null) {
            this.fragment = new DefaultCommWebViewFragment();
        }
        return this.fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here without reaching super, so the key never finishes the activity
        // directly; the fragment decides what back does.
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            this.fragment.onBackPressed();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
