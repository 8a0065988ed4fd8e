package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The connect guides: location settings, hotspot settings and the hotspot open steps. */
@RunWith(RobolectricTestRunner.class)
public class ConnectGuidesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app);
        WifiConfiguration ap = new WifiConfiguration();
        ap.SSID = "ZD-HOTSPOT-01";
        ap.preSharedKey = "ZD-HOTSPOT-01";
        WifiManager.class.getMethod("setWifiApConfiguration", WifiConfiguration.class).invoke(app.getSystemService(Context.WIFI_SERVICE), ap);
    }

    private static <A extends Activity> ActivityController<A> open(Class<A> screen) {
        ActivityController<A> c = Robolectric.buildActivity(screen).create().start().resume().visible();
        ShadowLooper.idleMainLooper();
        return c;
    }

    @Test
    public void locationGuideStaysUntilLocationIsAllowedThenReportsOk() {
        ActivityController<GuideLocationSettingsActivity> c = open(GuideLocationSettingsActivity.class);
        c.get().onBackPressed();
        assertFalse(c.get().isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
    }

    @Test
    public void hotspotSettingsGuideShowsTheHotspotAndKeepsTheNoLongerDisplayChoice() {
        ActivityController<GuideHotSpotSettingsActivity> c = open(GuideHotSpotSettingsActivity.class);
        GuideHotSpotSettingsActivity screen = c.get();
        assertEquals("ZD-HOTSPOT-01", ((TextView) screen.findViewById(R.id.network_name_textView)).getText().toString());
        screen.findViewById(R.id.setting_button).performClick();
        assertEquals("ZD-HOTSPOT-01", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        screen.findViewById(R.id.no_longer_display_checkBox).performClick();
        c.pause().stop().destroy();
        assertEquals(Boolean.FALSE, PreferenceSettings.getInstance().obtainTargetInfo(
                WirelessHotspotDelegate.WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Boolean.class));
    }

    @Test
    public void hotspotOpenGuideOpensTheSettingsStepByStep() {
        ActivityController<GuideHotSpotOpenActivity> c = open(GuideHotSpotOpenActivity.class);
        GuideHotSpotOpenActivity screen = c.get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_wifi_ssid)).getText().toString().contains("ZD-HOTSPOT-01"));
        assertEquals(screen.getString(R.string.label_to_set_hotspot), ((TextView) screen.findViewById(R.id.btn_hotspot)).getText().toString());

        screen.findViewById(R.id.btn_hotspot).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.settings.TetherSettings", settings.getComponent().getClassName());

        // back from the settings: the next step is to switch the hotspot on
        c.pause().stop().restart().resume();
        assertEquals(screen.getString(R.string.label_to_open_hotspot), ((TextView) screen.findViewById(R.id.btn_hotspot)).getText().toString());
    }
}
