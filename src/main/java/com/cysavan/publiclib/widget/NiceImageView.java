package com.cysavan.publiclib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round avatar view: its image is clipped to a circle; with a text seed (setTextSeed) it shows the
 * seed's last character on a coloured circle instead of an image.
 */
public class NiceImageView extends AppCompatImageView {
    private static final int DEFAULT_SEED_COLOR = Color.parseColor("#FF1E6FFF");
    private final Path clip = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String seed;
    private int seedColor = DEFAULT_SEED_COLOR;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSeed(String text) {
        setTextSeed(text, DEFAULT_SEED_COLOR);
    }

    public void setTextSeed(String text, int color) {
        seed = TextUtils.isEmpty(text) ? null : text.substring(text.length() - 1);
        seedColor = color;
        if (seed != null) setImageDrawable(null);
        invalidate();
    }

    public String getTextSeed() {
        return seed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (seed != null && getDrawable() == null) {
            paint.setColor(seedColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(seed, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
            return;
        }
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
