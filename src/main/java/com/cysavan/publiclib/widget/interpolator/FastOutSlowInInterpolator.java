package com.cysavan.publiclib.widget.interpolator;

import android.view.animation.PathInterpolator;

/** Material's standard curve: starts fast, ends slowly. */
public class FastOutSlowInInterpolator extends PathInterpolator {
    public FastOutSlowInInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
