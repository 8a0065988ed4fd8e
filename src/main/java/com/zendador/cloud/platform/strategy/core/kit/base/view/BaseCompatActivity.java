/*
 * Plain AppCompat screen that keeps one UiHelper: created lazily, refreshed on each resume and
 * destroyed on finish or onDestroy, whichever comes first.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import androidx.appcompat.app.AppCompatActivity;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

public class BaseCompatActivity extends AppCompatActivity {

    protected UiHelper mUiHelper;

    @Override
    protected void onResume() {
        super.onResume();
        this.mUiHelper = this.getUiHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyUiHelper();
    }

    @Override
    public void finish() {
        superFinish();
    }

    public void superFinish() {
        super.finish();
        destroyUiHelper();
    }

    public UiHelper getUiHelper() {
        if (null == this.mUiHelper) {
            // A finishing activity gets a helper with no context; destroyUiHelper clears the
            // field, so the second of finish and onDestroy does nothing.
            this.mUiHelper = new UiHelper(isFinishing() ? null : this);
        }
        return this.mUiHelper;
    }

    protected void destroyUiHelper() {
        if (null != this.mUiHelper) {
            this.mUiHelper.destroy();
            this.mUiHelper = null;
        }
    }

    public boolean isNeedFinishEvent() {return true;}

}
