package com.fenretec.tshop.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Gives the device (Robolectric's LocationManager) a position, from which the location stand-in answers.
 * For the start: -Dbefore=com.fenretec.tshop.location.DevicePosition -Dposition=LAT,LNG (the user has also
 * allowed the app the location).
 */
public class DevicePosition implements Runnable {

    @Override
    public void run() {
        String[] p = System.getProperty("position", "").split(",");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (p.length == 2) set(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
    }

    public static void set(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
        }
    }
}
