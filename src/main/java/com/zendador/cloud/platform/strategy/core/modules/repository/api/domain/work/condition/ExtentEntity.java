package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;

/** One range of a parameter under a work condition, [min, max], and what a value in it means. */
public class ExtentEntity implements Serializable {
    private Double min;
    private Double max;
    private String value;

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

    /** An open bound (null) takes every value on that side. */
    public boolean contains(double v) {
        return (min == null || v >= min) && (max == null || v <= max);
    }
}
