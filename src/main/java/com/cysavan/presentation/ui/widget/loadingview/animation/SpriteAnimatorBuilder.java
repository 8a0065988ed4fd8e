package com.cysavan.presentation.ui.widget.loadingview.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.cysavan.presentation.ui.widget.loadingview.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

/** Builds the endless animator of a sprite from key values at fractions of one cycle. */
public class SpriteAnimatorBuilder {
    private final Sprite sprite;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private long duration = 2000;
    private Interpolator interpolator;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public SpriteAnimatorBuilder scaleY(float[] fractions, float... values) {
        return floats("scaleY", fractions, values);
    }

    public SpriteAnimatorBuilder scaleX(float[] fractions, float... values) {
        return floats("scaleX", fractions, values);
    }

    private SpriteAnimatorBuilder floats(String property, float[] fractions, float... values) {
        int n = Math.min(fractions.length, values.length);
        Keyframe[] frames = new Keyframe[n];
        for (int i = 0; i < n; i++) frames[i] = Keyframe.ofFloat(fractions[i], values[i]);
        holders.add(PropertyValuesHolder.ofKeyframe(property, frames));
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out between each pair of the given fractions. */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        final float[] f = fractions.clone();
        final Interpolator ease = new AccelerateDecelerateInterpolator();
        interpolator = input -> {
            for (int i = 1; i < f.length; i++) {
                if (input <= f[i]) {
                    float span = f[i] - f[i - 1];
                    float t = span <= 0 ? 1f : (input - f[i - 1]) / span;
                    return f[i - 1] + ease.getInterpolation(t) * span;
                }
            }
            return input;
        };
        return this;
    }

    public ObjectAnimator build() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite, holders.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (interpolator != null) animator.setInterpolator(interpolator);
        return animator;
    }
}
