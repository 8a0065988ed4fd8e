/*
 * Loading indicator that inflates a layout with one image and spins it with a property animator;
 * start builds and runs the animation, and cancel stops it.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

/**
 * 加载页面
 */
public class SimpleLoadingView extends BaseLinearLayout {

    private ImageView loadingImageView;

    private ObjectAnimator rotation;

    public SimpleLoadingView(Context context) {
        super(context);
        setup(context);
    }

    public SimpleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public SimpleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Called by every constructor; it is protected so a subclass can override it, and the lookup
     * expects loading_imageView in the inflated layout.
     */
    protected void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_simple_loading_view, this, true);

        loadingImageView = (ImageView) findViewById(R.id.loading_imageView);
    }

    public void start() {
        // Builds a new animator on each call: a rotation from 0 to 359 degrees every 2000 ms, at
        // constant speed, repeating until cancel.
        this.rotation = ObjectAnimator.ofFloat(loadingImageView, "rotation", 0f, 359f);
        this.rotation.setRepeatCount(Animation.INFINITE);
        this.rotation.setInterpolator(new LinearInterpolator());
        this.rotation.setDuration(2000);
        this.rotation.start();
    }

    public void cancel() {
        // Covers a cancel that arrives before any start.
        if (null != rotation) {
            rotation.cancel();
        }
    }
}
