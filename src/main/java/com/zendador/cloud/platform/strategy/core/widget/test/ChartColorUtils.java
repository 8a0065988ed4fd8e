package com.zendador.cloud.platform.strategy.core.widget.test;

import android.graphics.Color;

/**
 * Colours of the curve chart's lines: each key (a parameter's sid) always gets the same colour, so a
 * parameter keeps its colour in the chart and in its tips.
 */
public class ChartColorUtils {

    private static final int[] COLORS = {
            0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA,
            0xFF00ACC1, 0xFF6D4C41, 0xFFD81B60, 0xFF3949AB, 0xFF7CB342
    };

    /** The colour of the line with this key; keys beyond the palette get a hue of their own. */
    public static int buildLineColor(String key) {
        int hash = key == null ? 0 : key.hashCode() & 0x7FFFFFFF;
        if (hash < COLORS.length) {
            return COLORS[hash];
        }
        float hue = (hash * 47) % 360;
        return Color.HSVToColor(new float[]{hue, 0.75f, 0.85f});
    }
}
