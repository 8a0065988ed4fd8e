package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹跳加载：依次显示加入的图片，每张在一个周期（setDuration）里跳起落下，落地后换下一张。
 * (The one-key screen is its only caller.)
 */
public class BounceLoadingView extends ImageView {
    private final List<Integer> bitmaps = new ArrayList<>();
    private long duration = 1000;
    private int index;
    private ValueAnimator animator;

    public BounceLoadingView(Context context) {
        this(context, null);
    }

    public BounceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addBitmap(int drawableRes) {
        bitmaps.add(drawableRes);
        if (bitmaps.size() == 1) {
            setImageResource(drawableRes);
        }
    }

    /** The index of the picture shown now, in the order they were added. */
    public int getIndex() {
        return index;
    }

    public void start() {
        if (animator != null || bitmaps.isEmpty()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // height of the jump: up in the first half of the period, down in the second
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            setTranslationY(-getHeight() / 2f * (float) Math.sin(Math.PI * f));
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                index = (index + 1) % bitmaps.size();
                setImageResource(bitmaps.get(index));
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setTranslationY(0f);
    }
}
