/*
 * Dialog-style screen: it narrows its window to 60% of the display width, ignores touches outside
 * and, by default, the back key, then inflates the subclass layout and passes the window's decor
 * view to onViewCreated.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;

public abstract class BaseDialogActivity extends BaseCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width changes; height keeps the window's value. On a 1080-pixel-wide display
        // this is (int)(1080 × 0.6) = 648 pixels.
        params.width = (int) (displayMetrics.widthPixels * 0.6);
        getWindow().setAttributes(params);

        this.setFinishOnTouchOutside(false);

        int resourceId = onBindLayoutId();
        // A layout id of 0 skips both setContentView and onViewCreated.
        if (0 != resourceId) {
            this.setContentView(resourceId);
            this.onViewCreated(getContentView());
        }
    }

    public View getContentView() {
        // Returns the whole decor view, not the root of the inflated layout, so lookups search the
        // entire window.
        return getWindow().getDecorView();
    }

    protected abstract int onBindLayoutId();

    protected abstract void onViewCreated(@NonNull View contentView);


    @Override
    public void onBackPressed() {
        if (!enableBackKey()) return;
        super.onBackPressed();
    }

    protected boolean enableBackKey() {return false;}
}
