package com.cysavan.publiclib.utils;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through per interval: a quick second tap is dropped. */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500L;
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
