/*
 * Base activity that owns one lazily created UiHelper and destroys it when the activity finishes
 * or is destroyed.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.app.Activity;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

public class DefaultSdkActivity extends Activity {
    /**
     * Null until first requested, and again after destroyUiHelper.
     */
    protected UiHelper mUiHelper;

    @Override
    protected void onResume() {
        super.onResume();
        mUiHelper = getUiHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyUiHelper();
    }

    @Override
    public void finish() {
        // Routed through superFinish so the helper is destroyed whenever the activity finishes.
        superFinish();
    }

    public void superFinish() {
        super.finish();
        destroyUiHelper();
    }

    public UiHelper getUiHelper() {
        if (mUiHelper == null) {
            // While finishing, the helper is built without the activity.
            mUiHelper = new UiHelper(isFinishing() ? null : this);
        }
        return mUiHelper;
    }

    /**
     * Clearing the field means the second call, from finish then onDestroy, does nothing.
     */
    protected void destroyUiHelper() {
        if (mUiHelper != null) {
            mUiHelper.destroy();
            mUiHelper = null;
        }
    }

    public boolean isNeedFinishEvent() {
        return true;
    }
}
