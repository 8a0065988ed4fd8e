package com.cysavan.presentation.ui.widget.loadingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cysavan.presentation.ui.widget.loadingview.sprite.Sprite;
import com.cysavan.presentation.ui.widget.loadingview.style.Wave;

/** The loading indicator of the loading dialog: an endless progress bar drawn by a sprite (the wave). */
public class SpinKitView extends ProgressBar {
    private final Sprite sprite = new Wave();

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        sprite.setColor(Color.WHITE);
        setIndeterminateDrawable(sprite);
    }

    public void setColor(int color) {
        sprite.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sprite.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        sprite.stop();
        super.onDetachedFromWindow();
    }

    /** Shows the spinner (it runs while shown). */
    public void show() {
        setVisibility(VISIBLE);
    }

    /** Hides the spinner. */
    public void hide() {
        setVisibility(GONE);
    }
}
