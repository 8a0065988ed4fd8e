package com.cysavan.mediaengine.gles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A text label drawn into a bitmap, for the programs that show words and numbers over the video:
 * white text with a dark outline on a transparent background.
 */
final class LabelBitmap {
    private LabelBitmap() {
    }

    static Bitmap create(String text, int textColor, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        int pad = (int) (textSize / 4);
        int w = Math.max(1, (int) Math.ceil(paint.measureText(text)) + 2 * pad);
        int h = Math.max(1, (int) Math.ceil(textSize * 1.3f) + 2 * pad);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float baseline = pad - paint.ascent();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textSize / 8);
        paint.setColor(Color.argb(200, 0, 0, 0));
        canvas.drawText(text, pad, baseline, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, pad, baseline, paint);
        return bitmap;
    }
}
