package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.ui.fragments.DefaultPlayBackFragment;

@RouterName("app$play_back")
public class DefaultPlayBackActivity extends DefaultFragmentActivity {

    private DefaultPlayBackFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (this.fragment == null) {
            this.fragment = new DefaultPlayBackFragment();
        }
        return this.fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always asks the page to step back. On the play-back path itself it also asks the
        // page to go home. Other keys are passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != fragment.webView) {
                this.fragment.webView.loadUrl("javascript:backLastPage()");

                String webUrl = this.fragment.webView.getUrl();
                if (!TextUtils.isEmpty(webUrl) && this.fragment.getPlayBackPath().equals(webUrl)) {
                    this.fragment.webView.loadUrl("javascript:backHomePage()");
                }
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
