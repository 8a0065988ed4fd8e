package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描：三圈同心圆，startSweep 后一条扫描线绕圆心旋转，stopSweep 停在当前角度。
 * (The one-key screen is its only caller.)
 */
public class RadarView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean sweeping;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2f);
        circlePaint.setColor(Color.parseColor("#1E88E5"));
        sweepPaint.setStrokeWidth(6f);
        sweepPaint.setColor(Color.parseColor("#43A047"));
    }

    public boolean isSweeping() {
        return sweeping;
    }

    public void startSweep() {
        if (!sweeping) {
            sweeping = true;
            postInvalidateOnAnimation();
        }
    }

    public void stopSweep() {
        sweeping = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 4f;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, circlePaint);
        }
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), sweepPaint);
        if (sweeping) {
            angle = (angle + 6f) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
