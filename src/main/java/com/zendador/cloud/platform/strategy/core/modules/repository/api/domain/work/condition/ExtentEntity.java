package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import android.graphics.Color;

import java.io.Serializable;

/** One range of a parameter under a work condition, [min, max], and what a value in it means. */
public class ExtentEntity implements Serializable {
    private Double min;
    private Double max;
    private String value;
    /** The colour the meaning is shown in, "#RRGGBB" (none: dark text). */
    private String color;

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColor() {
        try {
            return color == null ? 0xFF212121 : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0xFF212121;
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** An open bound (null) takes every value on that side. */
    public boolean contains(double v) {
        return (min == null || v >= min) && (max == null || v <= max);
    }
}
