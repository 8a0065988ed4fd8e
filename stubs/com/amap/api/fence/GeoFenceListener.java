/* Stand-in for the AMap location SDK (com.amap.api.fence): told when a geofence was made (or could not be). */
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
