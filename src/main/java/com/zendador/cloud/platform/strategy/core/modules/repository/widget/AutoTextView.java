/*
 * Draws multi-line text itself, over at most two lines, instead of leaving it to TextView. onDraw
 * works out a line height from the font metrics and the layout's spacing, then measureText paints
 * straight onto the canvas. When the unwrapped text is narrower than the view, the layout's own
 * first two lines are drawn. Otherwise getOneLine measures ever-longer prefixes to fill the first
 * line, and getTwoLine fits the remainder, cutting it and adding "..." if it overflows. Nothing
 * past the second line is drawn on this path.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoTextView extends TextView {

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();

        // Before a layout exists nothing is drawn at all, not even the default TextView rendering.
        if (layout == null) {
            return;
        }

        // Single-line text keeps the standard TextView drawing; only two or more lines take the
        // custom path below.
        if (layout.getLineCount() < 2) {
            super.onDraw(canvas);
            return;
        }

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Example: ascent -20 and descent 5 give 25 px; with multiplier 1.2 and add 2 the line
        // height becomes 32, and the int cast drops any fraction.
        int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent));
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd()); // 获得行间距
        // The whole measured width is passed with no padding subtracted, and every line is drawn
        // from x 0.
        measureText(this.getMeasuredWidth(), getText(), textHeight, canvas);
    }

    public void measureText(int maxWidth,
                            CharSequence text,
                            int lineHeight,
                            Canvas canvas) {
        // The paint belongs to the TextView, so its colour and drawable state are set here before
        // it is used for direct drawing.
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        float lineWidth = StaticLayout.getDesiredWidth(text, textPaint);
        float textSize = textPaint.getTextSize();
        int textLength = text.length();
        // getDesiredWidth measures the text as one unwrapped line; when that fits, any breaks in
        // the layout come from the text itself, and getLineVisibleEnd leaves out trailing
        // whitespace.
        if (lineWidth < maxWidth) {
            Layout layout = getLayout();
            canvas.drawText(text, 0, layout.getLineVisibleEnd(0), 0, textSize, textPaint);
            if (layout.getLineCount() > 1) {
                canvas.drawText(text, layout.getLineStart(1), layout.getLineVisibleEnd(1), 0, textSize + lineHeight, textPaint);
            }
        } else {
            // 第一行，最长。
            CharSequence temp = getOneLine(maxWidth, text, textPaint);
            int lineOneLength = temp.length();
            canvas.drawText(temp, 0, lineOneLength, 0, textSize, textPaint);

            // A second line is drawn only when characters remain after the first line's prefix.
            if (lineOneLength < textLength) {
                CharSequence temp2 = text.subSequence(lineOneLength, textLength);
                // 第二行放不下时裁掉并加省略号，放得下就原样输出
                temp = getTwoLine(maxWidth, temp2, textPaint);
                canvas.drawText(temp, 0, temp.length(), 0, textSize + lineHeight, textPaint);
            }
        }
    }

    // 两行的最后一行，需要加省略号。
    public CharSequence getTwoLine(int maxWidth, CharSequence temp, TextPaint textPaint) {
        int textLength = temp.length();
        CharSequence temp3;
        float lineWidth = StaticLayout.getDesiredWidth("...", textPaint);
        // Prefixes grow one character at a time until a prefix plus the dots would pass maxWidth.
        // Example: maxWidth 100, "..." 12 px, 10 px per character: at i = 9, 90 + 12 > 100, so 8
        // characters plus "..." are kept. If no prefix overflows, the text comes back unchanged.
        for (int i = 0; i < textLength; i += 1) {
            temp3 = temp.subSequence(0, i);
            float temp3Width = StaticLayout.getDesiredWidth(temp3, textPaint);
            if (lineWidth + temp3Width > maxWidth) {
                temp3 = temp.subSequence(0, i - 1);
                // Concatenation turns the result into a plain String, so any spans in the text are
                // not carried over.
                temp = "" + temp3 + "...";
                break;
            }
        }
        return temp;
    }

    public CharSequence getOneLine(int maxWidth, CharSequence temp, TextPaint textPaint) {
        CharSequence temp2 = null;
        float temp2Width; // 第一行长度
        int textLength = temp.length();

        // 第一行最长，所以从左至右找拐点。
        for (int i = 0; i < textLength; i += 1) {
            temp2 = temp.subSequence(0, i);
            temp2Width = StaticLayout.getDesiredWidth(temp2, textPaint);
            if (temp2Width >= maxWidth) { // 找到拐点，
                CharSequence sub = temp.subSequence(i - 1, i);
                float subWidth = StaticLayout.getDesiredWidth(sub, textPaint);
                // Example: maxWidth 100 and 10 px characters: at i = 10 the width is 100, the
                // overshoot 0 is below 10, so 9 characters are kept.
                if (temp2Width - maxWidth < subWidth) { // 超出不足一个字符宽度时去掉最后一个字符
                    temp2 = temp.subSequence(0, i - 1);
                }
                break;
            }
        }
        return temp2;
    }
}
