/*
 * Image button that paints a numeric badge near the upper right of its background drawable.
 * setBadgeNumber turns the number into text, measures it with the text paint and invalidates.
 * onDraw then paints a circle for one-character text or a pill for longer text, and draws the text
 * on top. Every setter stores its value, updates the matching paint, and replays setBadgeNumber
 * with the stored number so measurements and the redraw follow. Sizes default to dp values
 * converted by dp2px.
 */
package com.cysavan.hileiaps.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

public class BadgeImageButton extends AppCompatImageButton {
    private boolean mBadgeExact;
    private String mBadgeText;
    /**
     * Last number given; setters replay it to re-measure after a change.
     */
    private int mBadgeNumber;
    private RectF mBadgeBackgroundRect;//圆角矩形背景
    /**
     * Captured once in init; with no background at construction, the badge is never drawn.
     */
    private Drawable mDrawableBackground;// 背景
    private boolean mBadgeShowShadow;
    private int mBadgeColorBackground;
    private int mBadgeColorBadgeText;
    private int mBadgeOffX;
    private int mBadgeOffY;
    private float mBadgeTextSize;
    private Paint mBadgeTextPaint;
    /**
     * Filled by measureText; only meaningful while mBadgeText is non-null.
     */
    private float mFontWidth;
    private float mFontHeight;
    private int mBadgePadding;
    private Paint mBadgeBackgroundPaint;

    public BadgeImageButton(Context context) {
        super(context);
        init();
    }

    public BadgeImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawableBackground != null && mBadgeText != null) {
            // The shadow is reapplied on each draw so a changed mBadgeShowShadow shows up; a
            // radius of 0 clears it.
            showShadowImpl(mBadgeShowShadow, mBadgeBackgroundPaint);
            if (mBadgeText.length() == 0) {
                // The center x is the mean of view width and drawable width plus the offset. For
                // example, width 200 and drawable 120 give 160, then mBadgeOffX (default -15dp)
                // shifts it left.
                float badgeCenterX = ((float) getWidth() + mDrawableBackground.getIntrinsicWidth()) / 2 + mBadgeOffX;
                float badgeCenterY = mFontHeight / 2 + mBadgeOffY;
                canvas.drawCircle(badgeCenterX, badgeCenterY, mFontHeight / 2 + mBadgePadding, mBadgeBackgroundPaint);
            } else if (mBadgeText.length() <= 1) {
                float badgeCenterX = ((float) getWidth() + mDrawableBackground.getIntrinsicWidth()) / 2 + mBadgeOffX;
                float badgeCenterY = mFontHeight / 2 + mBadgeOffY;
                // The radius is fontHeight/2 + padding, so the circle spans y from offY - padding
                // to offY + fontHeight + padding, the same band the pill uses.
                canvas.drawCircle(badgeCenterX, badgeCenterY, mFontHeight / 2 + mBadgePadding, mBadgeBackgroundPaint);
            } else {
                // The pill is the text width plus padding on each side, centered on the same x as
                // the circle.
                mBadgeBackgroundRect.left = ((float) getWidth() + mDrawableBackground.getIntrinsicWidth()) / 2 - mFontWidth / 2 - mBadgePadding + mBadgeOffX;
                mBadgeBackgroundRect.right = ((float) getWidth() + mDrawableBackground.getIntrinsicWidth()) / 2 + mFontWidth / 2 + mBadgePadding + mBadgeOffX;
                mBadgeBackgroundRect.top = -mBadgePadding * 1.0f + mBadgeOffY;
                mBadgeBackgroundRect.bottom = mFontHeight + mBadgePadding + mBadgeOffY;
                // Corner radius equals half the pill's height, giving semicircular ends.
                canvas.drawRoundRect(mBadgeBackgroundRect, mFontHeight / 2 + mBadgePadding, mFontHeight / 2 + mBadgePadding, mBadgeBackgroundPaint);
            }
            // Text starts half its width left of the badge center. The baseline sits at fontHeight
            // + offY, putting the glyphs inside the background.
            canvas.drawText(mBadgeText, ((float) getWidth() + mDrawableBackground.getIntrinsicWidth()) / 2 - mFontWidth / 2 + mBadgeOffX, mFontHeight + mBadgeOffY, mBadgeTextPaint);
        }
    }


    /**
     * 更新数字
     *
     * @param number 小于0时不显示
     */
    public BadgeImageButton setBadgeNumber(int number) {
        mBadgeNumber = number;
        // Negative hides the badge (null text); 0 still shows "0".
        if (number < 0) {
            mBadgeText = null;
        } else if (number > 99) {
            // For example, 150 becomes "99+" unless mBadgeExact is set, in which case it becomes
            // "150".
            mBadgeText = mBadgeExact ? String.valueOf(number) : "99+";
        } else if (number > 0) {
            mBadgeText = String.valueOf(number);
        } else {
            mBadgeText = "0";
        }
        if (!TextUtils.isEmpty(mBadgeText)) {
            measureText();
        }
        invalidate();
        return this;
    }

    private void measureText() {
        // The ascent is negative, so for an ascent of -12 and a descent of 3 this gives |−9| = 9:
        // roughly the digit height above the baseline.
        mFontHeight = Math.abs(mBadgeTextPaint.getFontMetrics().descent + mBadgeTextPaint.getFontMetrics().ascent);
        mFontWidth = mBadgeTextPaint.measureText(mBadgeText);
    }

    private void showShadowImpl(boolean show, Paint targetPaint) {
        float offx = dp2px(1);
        float offy = dp2px(1.5f);
        targetPaint.setShadowLayer(show ? dp2px(2) : 0, offx, offy, Color.parseColor("#33000000"));
    }

    void init() {

        // Software rendering is set so that the background paint's shadow layer renders on the
        // circle and round rect.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBadgeTextSize = dp2px(13);
        mBadgePadding = dp2px(4);
        mBadgeShowShadow = false;
        mBadgeColorBackground = Color.RED;
        mBadgeColorBadgeText = Color.WHITE;

        mBadgeOffX = dp2px(-15);
        mBadgeOffY = dp2px(10);

        mFontWidth = 0;
        mFontHeight = 0;
        mBadgeBackgroundRect = new RectF(0, 0, 0, 0);
        mDrawableBackground = getBackground();

        mBadgeTextPaint = new TextPaint();
        mBadgeTextPaint.setAntiAlias(true);
        mBadgeTextPaint.setSubpixelText(true);
        mBadgeTextPaint.setFakeBoldText(false);
        mBadgeTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mBadgeTextPaint.setTypeface(Typeface.DEFAULT);
        mBadgeTextPaint.setDither(true);
        mBadgeTextPaint.setColor(mBadgeColorBadgeText);
        mBadgeTextPaint.setTextSize(mBadgeTextSize);

        mBadgeBackgroundPaint = new Paint();
        mBadgeBackgroundPaint.setAntiAlias(true);
        mBadgeBackgroundPaint.setStyle(Paint.Style.FILL);
        mBadgeBackgroundPaint.setDither(true);
        mBadgeBackgroundPaint.setColor(mBadgeColorBackground);

        showShadowImpl(mBadgeShowShadow, mBadgeBackgroundPaint);
    }

    public BadgeImageButton setBadgeTextSize(float mBadgeTextSize) {
        this.mBadgeTextSize = mBadgeTextSize;
        mBadgeTextPaint.setTextSize(mBadgeTextSize);
        // Changing the text size changes the measured width and height, so the number is
        // re-measured through setBadgeNumber.
        return setBadgeNumber(mBadgeNumber);
    }

    public BadgeImageButton setBadgePadding(int mBadgePadding) {
        this.mBadgePadding = mBadgePadding;
        return setBadgeNumber(mBadgeNumber);
    }

    public BadgeImageButton setBadgeShowShadow(boolean mBadgeShowShadow) {
        this.mBadgeShowShadow = mBadgeShowShadow;
        return setBadgeNumber(mBadgeNumber);
    }

    public BadgeImageButton setBadgeColorBackground(int mBadgeColorBackground) {
        this.mBadgeColorBackground = mBadgeColorBackground;
        mBadgeBackgroundPaint.setColor(mBadgeColorBackground);
        return setBadgeNumber(mBadgeNumber);
    }

    public BadgeImageButton setBadgeColorBadgeText(int mBadgeColorBadgeText) {
        this.mBadgeColorBadgeText = mBadgeColorBadgeText;
        mBadgeTextPaint.setColor(mBadgeColorBadgeText);
        return setBadgeNumber(mBadgeNumber);
    }

    public BadgeImageButton setBadgeOffX(int mBadgeOffX) {
        this.mBadgeOffX = mBadgeOffX;
        return setBadgeNumber(mBadgeNumber);
    }

    public BadgeImageButton setBadgeOffY(int mBadgeOffY) {
        this.mBadgeOffY = mBadgeOffY;
        return setBadgeNumber(mBadgeNumber);
    }

    public BadgeImageButton setBadgeExact(boolean badgeExact) {
        this.mBadgeExact = badgeExact;
        return setBadgeNumber(mBadgeNumber);
    }


    public int dp2px(float dpValue) {
        Resources r = getContext().getResources();
        final float scale = r.getDisplayMetrics().density;
        // Adding 0.5 rounds positive values: 13dp at density 2.75 gives 35.75 + 0.5, truncated to
        // 36. The cast truncates toward zero, so -15dp at density 2.0 gives -29.5, which becomes
        // -29.
        return (int) (dpValue * scale + 0.5f);
    }
}
