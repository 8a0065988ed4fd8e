package com.cysavan.presentation.ui.widget.loadingview.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * One animated part of a loading indicator: a drawable whose scale the animator of
 * {@link #onCreateAnimation()} changes, drawn inside its draw bounds.
 */
public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable {

    private float scaleX = 1f;
    private float scaleY = 1f;
    private int alpha = 255;
    private int color;
    private int animationDelay;
    private ValueAnimator animator;
    protected final Rect drawBounds = new Rect();

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; invalidateSelf(); }

    public float getScaleX() { return scaleX; }

    public void setScaleX(float scaleX) { this.scaleX = scaleX; }

    public float getScaleY() { return scaleY; }

    public void setScaleY(float scaleY) { this.scaleY = scaleY; }

    public void setAnimationDelay(int animationDelay) { this.animationDelay = animationDelay; }

    @Override public void setAlpha(int alpha) { this.alpha = alpha; }

    @Override public int getAlpha() { return alpha; }

    @Override public void setColorFilter(ColorFilter colorFilter) { }

    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    public abstract ValueAnimator onCreateAnimation();

    protected void drawSelf(Canvas canvas) { }

    public void setDrawBounds(int left, int top, int right, int bottom) { drawBounds.set(left, top, right, bottom); }

    public Rect getDrawBounds() { return drawBounds; }

    @Override protected void onBoundsChange(Rect bounds) { setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom); }

    /** The largest square centred in [rect]. */
    public Rect clipSquare(Rect rect) {
        int side = Math.min(rect.width(), rect.height());
        int cx = rect.centerX(), cy = rect.centerY();
        return new Rect(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.scale(scaleX, scaleY, drawBounds.centerX(), drawBounds.centerY());
        drawSelf(canvas);
        canvas.restoreToCount(save);
    }

    /** Starts the animation; a negative delay starts it that far in, a positive one that much later. */
    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) return;
            animator.addUpdateListener(this);
        }
        if (animator.isStarted()) return;
        if (animationDelay >= 0) {
            animator.setStartDelay(animationDelay);
            animator.start();
        } else {
            animator.start();
            animator.setCurrentPlayTime(-animationDelay);
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.end();
            animator = null;
        }
        scaleX = 1f;
        scaleY = 1f;
    }

    @Override public boolean isRunning() { return animator != null && animator.isRunning(); }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Callback callback = getCallback();
        if (callback != null) callback.invalidateDrawable(this);
    }
}
