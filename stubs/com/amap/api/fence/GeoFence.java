/* Stand-in for the AMap location SDK (com.amap.api.fence): one geofence (a circle or a polygon) and its state. */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    /** The fence needs the map's search service (POI and district fences), which the stand-in lacks. */
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 3;

    final String fenceId;
    final String customId;
    final DPoint center;
    final float radius;
    final List<DPoint> points;
    int status = STATUS_UNKNOWN;
    long enteredAt;

    GeoFence(String fenceId, String customId, DPoint center, float radius, List<DPoint> points) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.center = center;
        this.radius = radius;
        this.points = points;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public int getStatus() {
        return status;
    }
}
