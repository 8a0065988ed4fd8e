package com.cysavan.publiclib.widget.interpolator;

import android.view.animation.PathInterpolator;

/** Material's exit curve: starts fast, goes on evenly. */
public class FastOutLinearInInterpolator extends PathInterpolator {
    public FastOutLinearInInterpolator() {
        super(0.4f, 0f, 1f, 1f);
    }
}
