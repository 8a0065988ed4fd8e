package com.fenretec.tshop.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenretec.tshop.Broker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A GPS fix is stored as a spot in GCJ-02 and published to the broker, then marked uploaded. */
    @Test
    public void storesAndUploadsSpots() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DevicePosition.set(39.9087, 116.3975);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        try (Broker broker = new Broker("/location/add")) {
            Intent intent = new Intent(app, LocationService.class)
                    .putExtra("JSON_EXTRA", "{\"userId\":\"" + broker.id + "\",\"type\":\"2\",\"delayTime\":1,\"url\":\"http://127.0.0.1/spot\"}");
            ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
            assertTrue(LocationService.isRunning);
            LocationDbHelper db = new LocationDbHelper(app);
            assertTrue(Broker.await(() -> !broker.received.isEmpty() && db.getAllSinces(0).isEmpty()));
            JSONObject spot = JSON.parseObject(broker.received.get(0));
            assertEquals(broker.id, spot.getString("userId"));
            assertEquals("2", spot.getString("type"));
            assertNotEquals(39.9087, spot.getDoubleValue("lat"), 1e-6);
            assertEquals(39.9087, spot.getDoubleValue("lat"), 0.01);
            assertEquals(116.3975, spot.getDoubleValue("lng"), 0.01);
            service.destroy();
            assertFalse(LocationService.isRunning);
        }
    }

    /** Only spots not yet uploaded and not older than the bound are read; old ones are deleted. */
    @Test
    public void dbKeepsPendingSpotsSinceTheBound() {
        LocationDbHelper db = new LocationDbHelper(app);
        db.insertLocation(new LocationEntity(1, 2, "1", "u", 1000));
        db.insertLocation(new LocationEntity(3, 4, "1", "u", 2000));
        db.insertLocation(new LocationEntity(5, 6, "1", "u", 3000));
        assertEquals(2, db.getAllSinces(2000).size());
        db.markUploadedById(db.getAllSinces(3000).get(0).getId());
        assertEquals(1, db.getAllSinces(2000).size());
        assertEquals(3.0, db.getAllSinces(0).get(1).getLatitude(), 0);
        db.deleteOldData(2000);
        assertEquals(1, db.getAllSinces(0).size());
    }
}
