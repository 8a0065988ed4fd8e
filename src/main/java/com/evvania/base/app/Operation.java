package com.evvania.base.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen changes of an activity: opening another (by class name) and finishing, with a slide.
 */
public class Operation {

    public enum AnimaType {
        /** The new screen comes in from the right. */
        LEFT_RIGHT,
        /** The new screen comes in from the bottom. */
        BOTTOM_TOP,
        /** No animation. */
        NONE
    }

    private final Activity activity;

    public Operation(Activity activity) {
        this.activity = activity;
    }

    public void forward(String className, AnimaType animaType) {
        Intent intent = new Intent().setClassName(activity, className);
        activity.startActivity(intent);
        animate(animaType, true);
    }

    public void finish() {
        activity.finish();
    }

    private void animate(AnimaType type, boolean in) {
        if (type == AnimaType.LEFT_RIGHT) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (type == AnimaType.BOTTOM_TOP) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }
}
