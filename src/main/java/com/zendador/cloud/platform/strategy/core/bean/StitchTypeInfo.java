package com.zendador.cloud.platform.strategy.core.bean;

/** The stitch (splice) type chosen to reach the ECU and its parameters (OBD channels); -1 means none. */
public class StitchTypeInfo {
    private int stitchType;
    private String params;

    public int getStitchType() {
        return stitchType;
    }

    public void setStitchType(int stitchType) {
        this.stitchType = stitchType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public StitchTypeInfo() {
        this(-1, "");
    }

    public StitchTypeInfo(int stitchType, String params) {
        this.stitchType = stitchType;
        this.params = params;
    }
}
