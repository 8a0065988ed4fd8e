package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round status light: green when on, red when off, grey when the status is unknown (null); the
 * light dims while disabled. When it may change, a tap switches it and tells the listener.
 */
public class SwitchStatusLightView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Boolean mStatus;
    private boolean mCanChange = true;
    private OnStatusChangeListener mListener;

    public SwitchStatusLightView(Context context) {
        this(context, null);
    }

    public SwitchStatusLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!mCanChange || !isEnabled()) return;
            boolean status = !Boolean.TRUE.equals(mStatus);
            setStatus(status);
            if (mListener != null) mListener.onStatusChange(this, status);
        });
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
        invalidate();
    }

    /** false: the light only shows the status, a tap does nothing. */
    public void setCanChange(boolean canChange) {
        mCanChange = canChange;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mStatus == null ? Color.GRAY : mStatus ? Color.rgb(0x2E, 0xB8, 0x4B) : Color.rgb(0xE5, 0x39, 0x35);
        mPaint.setColor(color);
        mPaint.setAlpha(isEnabled() ? 255 : 110);
        float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f, r, mPaint);
    }

    public interface OnStatusChangeListener {
        /** The user switched the light to this status. */
        void onStatusChange(SwitchStatusLightView view, boolean status);
    }
}
