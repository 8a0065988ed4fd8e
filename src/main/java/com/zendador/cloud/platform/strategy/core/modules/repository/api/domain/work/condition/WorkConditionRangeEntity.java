package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;
import java.util.List;

/** The ranges of one parameter (by sid) under a work condition. */
public class WorkConditionRangeEntity implements Serializable {
    private int sid;
    private String name;
    private List<ExtentEntity> extents;
    /** The note on the parameter's ranges, shown when its range is tapped on the monitor. */
    private String mark;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ExtentEntity> getExtents() {
        return extents;
    }

    public void setExtents(List<ExtentEntity> extents) {
        this.extents = extents;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /** The range the (numeric) value falls in; null for no number or no such range. */
    public ExtentEntity getExtentValue(String value) {
        if (value == null || extents == null) {
            return null;
        }
        double v;
        try {
            v = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (ExtentEntity extent : extents) {
            if (extent.contains(v)) {
                return extent;
            }
        }
        return null;
    }
}
