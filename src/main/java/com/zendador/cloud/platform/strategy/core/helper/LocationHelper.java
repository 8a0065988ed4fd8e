/*
 * Returns the most accurate last-known device location from the location providers, without asking
 * for fresh updates. The caller supplies a Context, which is used to reach the location service
 * and to check permissions. If neither fine nor coarse location permission is granted, or no
 * provider has a cached fix, the result is null.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class LocationHelper {

    // 单例volatile , synchronized
    private static volatile LocationHelper mInstance;

    /**
     * Double-checked locking; the field is volatile, so another thread cannot see a half-built
     * instance.
     */
    public static LocationHelper getInstance() {
        if (mInstance == null) {
            synchronized (LocationHelper.class) {
                if (mInstance == null) {
                    mInstance = new LocationHelper();
                }
            }
        }
        return mInstance;
    }

    public Location getLocation(Context context) {
        /**
         * 获取到位置服务
         */
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return beginLocation(locationManager, context);
    }

    private String judgeProvider(LocationManager manager) {
        List<String> prodiverlist = manager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            return null;
        }
    }

    public Location beginLocation(LocationManager mLocationManager, Context context) {

        // Uses all providers, including disabled ones; a disabled provider usually has no cached
        // fix and is then skipped by the null check.
        List<String> providerList = mLocationManager.getAllProviders();
        Location loc = null;
        //遍历所有支持的定位方式并记录精度最高的定位

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

        for (String providerName : providerList) {
            Location lastLocation = mLocationManager.getLastKnownLocation(providerName);
            // getAccuracy is a radius in meters, so a smaller value is better: a 5 m GPS fix beats
            // a 30 m network fix. The first non-null fix is always taken.
            if (lastLocation != null && (loc == null || lastLocation.getAccuracy() < loc.getAccuracy())) {
                loc = lastLocation;
            }
        }
        return loc;
    }


}
