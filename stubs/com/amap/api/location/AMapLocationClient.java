/*
 * Stand-in for the AMap location SDK (com.amap.api.location): a location service is not rebuilt. This
 * client answers with the device's own position, the newest last-known fix of Android's LocationManager
 * (set by whoever drives the device: on Robolectric the test or the start command), in WGS84, with the
 * address parts that the platform Geocoder finds for it. Results arrive on the main thread, once or every
 * interval of the option. Error codes: 1 no location permission, 9 no position known.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(locate(option.isNeedAddress()));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The device's current position without address, or null when none is known. */
    public AMapLocation getLastKnownLocation() {
        AMapLocation location = locate(false);
        return location.getErrorCode() == 0 ? location : null;
    }

    /** The newest last-known fix of the device's enabled providers; null when there is none. */
    public static Location devicePosition(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) newest = fix;
        }
        return newest;
    }

    private AMapLocation locate(boolean withAddress) {
        Location fix;
        try {
            fix = devicePosition(context);
        } catch (SecurityException e) {
            return failure(1, "no location permission");
        }
        if (fix == null) return failure(9, "no position known");
        AMapLocation result = new AMapLocation(fix);
        if (withAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.setCountry(a.getCountryName());
                    result.setProvince(a.getAdminArea());
                    result.setCity(a.getLocality());
                    result.setDistrict(a.getSubLocality());
                    result.setStreet(a.getThoroughfare());
                    result.setPoiName(a.getFeatureName());
                    result.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                }
            } catch (Exception ignored) {
                // the position stands without its address
            }
        }
        return result;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation result = new AMapLocation("");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        return result;
    }
}
