package com.cysavan.presentation.ui.widget.loadingview.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sprite made of child sprites, drawn and animated together. */
public abstract class SpriteContainer extends Sprite {
    private final Sprite[] sprites;

    public SpriteContainer() {
        sprites = onCreateChild();
        for (Sprite sprite : sprites) {
            sprite.setCallback(new Drawable.Callback() {
                @Override public void invalidateDrawable(Drawable who) { invalidateSelf(); }
                @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
                @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
            });
        }
    }

    public abstract Sprite[] onCreateChild();

    public int getChildCount() { return sprites.length; }

    public Sprite getChildAt(int index) { return sprites[index]; }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (Sprite sprite : sprites) sprite.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        for (Sprite sprite : sprites) sprite.draw(canvas);
    }

    @Override
    public ValueAnimator onCreateAnimation() { return null; }

    @Override
    public void start() { for (Sprite sprite : sprites) sprite.start(); }

    @Override
    public void stop() { for (Sprite sprite : sprites) sprite.stop(); }

    @Override
    public boolean isRunning() {
        for (Sprite sprite : sprites) if (sprite.isRunning()) return true;
        return false;
    }
}
