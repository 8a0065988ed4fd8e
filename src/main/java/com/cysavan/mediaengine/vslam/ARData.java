package com.cysavan.mediaengine.vslam;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The AR scene of a session, saved with its map: versions, device, time, the marks per
 * controlling user, the brush strokes per tag and the maps recorded (map id to its info).
 */
public class ARData {
    public String version;
    public String appVersion;
    public String deviceInfo;
    public String slamVersion;
    public String createTime;
    public final Map<String, List<MarkerInfo>> markerMap = new ConcurrentHashMap<>();
    public final Map<String, PlaneInfo> planeMap = new ConcurrentHashMap<>();
    public final Map<Integer, int[]> mapInfoMap = new ConcurrentHashMap<>();
}
