package com.cysavan.presentation.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Dims a view while it is pressed or disabled: the alpha-changing widgets (HiAlphaImageButton,
 * HiAlphaTextView, HiAlphaConstraintLayout, HiAlphaImageTextButton) report their pressed and enabled
 * changes here.
 */
public class QMUIAlphaViewHelper {

    private static final float NORMAL_ALPHA = 1f;
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    private final WeakReference<View> mTarget;
    private boolean mChangeAlphaWhenPress = true;
    private boolean mChangeAlphaWhenDisable = true;

    public QMUIAlphaViewHelper(View target) {
        mTarget = new WeakReference<>(target);
    }

    public void onPressedChanged(View current, boolean pressed) {
        View target = mTarget.get();
        if (target == null) return;
        if (current.isEnabled()) {
            target.setAlpha(mChangeAlphaWhenPress && pressed ? PRESSED_ALPHA : NORMAL_ALPHA);
        } else if (mChangeAlphaWhenDisable) {
            target.setAlpha(DISABLED_ALPHA);
        }
    }

    public void onEnabledChanged(View current, boolean enabled) {
        View target = mTarget.get();
        if (target == null) return;
        float alpha = mChangeAlphaWhenDisable && !enabled ? DISABLED_ALPHA : NORMAL_ALPHA;
        if (current != target && target.isEnabled() != enabled) {
            target.setEnabled(enabled);
        }
        target.setAlpha(alpha);
    }

    public boolean isChangeAlphaWhenPress() {
        return mChangeAlphaWhenPress;
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        mChangeAlphaWhenPress = changeAlphaWhenPress;
    }

    public boolean isChangeAlphaWhenDisable() {
        return mChangeAlphaWhenDisable;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        mChangeAlphaWhenDisable = changeAlphaWhenDisable;
        View target = mTarget.get();
        if (target != null) onEnabledChanged(target, target.isEnabled());
    }
}
