package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultBluetoothPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultWifiPairingRuleImpl;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The Wi-Fi and Bluetooth pages of the car box connect screen, against the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarBoxConnectPagesTest {

    public static class WifiHost extends DefaultFragmentActivity {
        @Override
        protected Fragment onProvideFragment() {
            return new DefaultCarBoxWifiConnectFragment();
        }
    }

    public static class BluetoothHost extends DefaultFragmentActivity {
        @Override
        protected Fragment onProvideFragment() {
            return new DefaultCarBoxBlueToothConnectFragment();
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app)
                .setWifiNameRules(new ICarBoxPairingRule[]{new DefaultWifiPairingRuleImpl()})
                .setBluetoothNameRules(new ICarBoxPairingRule[]{new DefaultBluetoothPairingRuleImpl()});
        System.setProperty("zendador.carbox.host", "127.0.0.1");
        new CarBoxStandIn().run();
        CarBoxManager.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static ScanResult scan(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:" + (10 + level % 80);
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = level;
        return result;
    }

    @Test
    public void theWifiPageListsTheBoxNetworksAndConnectsTheBoxOnItsNetwork() throws Exception {
        PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.OFFLINE_CONNECTION_MODE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Office", -40), scan("ESP_1A2B", -60), scan("ESP_1A2B", -75)));
        WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("ESP_1A2B");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.4.2"));
        shadowOf(wifi).setConnectionInfo(info);
        List<DeviceConnectHelper.ConnectEvent> events = new ArrayList<>();
        DeviceConnectHelper.getInstance().subscribeConnectType().subscribe(events::add);

        ActivityController<WifiHost> opened = Robolectric.buildActivity(WifiHost.class).create().start().resume().visible();
        WifiHost screen = opened.get();
        RecyclerView list = screen.findViewById(R.id.wifi_connect_result_recyclerView);
        TextView button = screen.findViewById(R.id.wifi_connect_car_box_button);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && button.isEnabled());
        // Only the box's network, once (its strongest scan).
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(button.isEnabled());
        assertEquals(app.getString(R.string.wifi_connect_label_connected, "ESP_1A2B"),
                ((TextView) screen.findViewById(R.id.wifi_connect_connection_textView)).getText().toString());

        // Offline: the box is connected where the phone reaches it, on its own network.
        button.performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList(DeviceConnectHelper.ConnectEvent.CONNECTED), events);
        assertEquals(CarBoxConnectType.WIFI, PreferenceSettings.getInstance().obtainEnumInfo(CarBoxConnectType.class));
        assertTrue(CarBoxManager.getInstance().getAssistantAction().checkBox().execute().enOK);
        // its presenter's Wi-Fi scans (every 5 s) end with it
        ScreenWait.close(opened);
    }

    @Test
    public void theBluetoothPageListsOnlyBoxesAndReportsTheBoxRefusal() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice box = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(box).setName("ESP32_BOX");
        BluetoothDevice headset = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(box, headset)));

        BluetoothHost screen = Robolectric.buildActivity(BluetoothHost.class).create().start().resume().visible().get();
        RecyclerView list = screen.findViewById(R.id.bluetooth_connect_result_recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.name_textView);
        assertEquals("ESP32_BOX", name.getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.name2_textView)).getText().toString().endsWith(app.getString(R.string.paired)));

        // No box stand-in at the other end of the paired box's serial link: the box does not answer, and the screen says so.
        list.getChildAt(0).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.bluetooth_connect_tips_connect_failure, "").trim()));
        assertEquals("00:11:22:33:44:55", CarBoxInfoSettingsPreferencesFactory.get().getBluetoothAddress());
    }
}
