/*
 * Hosts one CommWebViewFragment inside the base fragment activity and sends the back key to that
 * fragment instead of the default handling.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.CommWebViewFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_comm_webview")
public class CommWebViewActivity extends DefaultFragmentActivity {

    protected CommWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Router fields are injected before super.onCreate so they are already set when the base
        // class setup runs.
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new CommWebViewFragment();
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press goes to the fragment and returns false without calling super.onKeyDown, so
        // the default back handling is skipped. Other keys, or a back press before the fragment
        // exists, fall through to the base class.
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
