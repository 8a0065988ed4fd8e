/*
 * Stand-in for the AMap location SDK's geofence client (com.amap.api.fence): it keeps circle and polygon
 * fences, follows the device's position through Android's LocationManager, and on entering, leaving or
 * staying (10 minutes) in a fence sends the broadcast named in createPendingIntent with the extras "event"
 * (GeoFence.STATUS_*), "customId" and "fenceid", for the actions set in setActivateAction. POI and
 * district fences need the map's search service: they fail with ERROR_CODE_FAILURE_CONNECTION.
 */
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;
    private static final long STAY_MILLIS = 10 * 60_000L;

    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private final LocationListener watcher = this::check;
    private int activateAction = GEOFENCE_IN;
    private GeoFenceListener listener;
    private String action;
    private boolean watching;
    private int nextId = 1;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void addGeoFence(DPoint center, float radius, String customId) {
        add(new GeoFence(String.valueOf(nextId++), customId, center, radius, null));
    }

    public void addGeoFence(List<DPoint> points, String customId) {
        add(new GeoFence(String.valueOf(nextId++), customId, null, 0, new ArrayList<>(points)));
    }

    public void addGeoFence(String keyword, String poiType, String city, int size, String customId) {
        failed(customId);
    }

    public void addGeoFence(String district, String customId) {
        failed(customId);
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    public boolean removeGeoFence(GeoFence fence) {
        boolean removed = fences.remove(fence);
        if (fences.isEmpty()) removeGeoFence();
        return removed;
    }

    public void removeGeoFence() {
        fences.clear();
        if (watching) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(watcher);
            watching = false;
        }
    }

    private void failed(String customId) {
        if (listener != null) listener.onGeoFenceCreateFinished(Collections.emptyList(), GeoFence.ERROR_CODE_FAILURE_CONNECTION, customId);
    }

    private void add(GeoFence fence) {
        fences.add(fence);
        if (listener != null) listener.onGeoFenceCreateFinished(new ArrayList<>(fences), GeoFence.ADDGEOFENCE_SUCCESS, fence.customId);
        try {
            if (!watching) {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                for (String provider : manager.getProviders(true)) {
                    manager.requestLocationUpdates(provider, 1000, 0, watcher, Looper.getMainLooper());
                }
                watching = true;
            }
            Location now = AMapLocationClient.devicePosition(context);
            if (now != null) check(now);
        } catch (SecurityException e) {
            // without the location permission no fence event comes
        }
    }

    private void check(Location location) {
        for (GeoFence fence : new ArrayList<>(fences)) {
            boolean inside = fence.center != null ? distance(fence.center, location) <= fence.radius : contains(fence.points, location);
            int status = fence.status;
            if (inside && status != GeoFence.STATUS_IN && status != GeoFence.STATUS_STAYED) {
                fence.enteredAt = location.getTime();
                change(fence, GeoFence.STATUS_IN, GEOFENCE_IN);
            } else if (inside && status == GeoFence.STATUS_IN && location.getTime() - fence.enteredAt >= STAY_MILLIS) {
                change(fence, GeoFence.STATUS_STAYED, GEOFENCE_STAYED);
            } else if (!inside && status != GeoFence.STATUS_OUT) {
                change(fence, GeoFence.STATUS_OUT, status == GeoFence.STATUS_UNKNOWN ? 0 : GEOFENCE_OUT);
            }
        }
    }

    private void change(GeoFence fence, int status, int activate) {
        fence.status = status;
        if (action == null || (activateAction & activate) == 0) return;
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra("event", status);
        intent.putExtra("customId", fence.customId);
        intent.putExtra("fenceid", fence.fenceId);
        context.sendBroadcast(intent);
    }

    private static float distance(DPoint center, Location location) {
        float[] meters = new float[1];
        Location.distanceBetween(center.getLatitude(), center.getLongitude(), location.getLatitude(), location.getLongitude(), meters);
        return meters[0];
    }

    private static boolean contains(List<DPoint> polygon, Location location) {
        double x = location.getLongitude(), y = location.getLatitude();
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            DPoint a = polygon.get(i), b = polygon.get(j);
            if ((a.getLatitude() > y) != (b.getLatitude() > y)
                    && x < (b.getLongitude() - a.getLongitude()) * (y - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
