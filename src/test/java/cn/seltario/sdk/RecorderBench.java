package cn.seltario.sdk;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.seltario.device.RecorderDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Places recorder stand-ins (stubs: cn.seltario.device.RecorderDevice) on Robolectric's Bluetooth
 * stack: the adapter is on and permitted, each recorder advertises to the app's scans, answers
 * its GATT connection with the recorder's service, receives what the app writes and notifies what
 * it sends; its hotspot joins through ConnectivityManager's network callback. As a Runnable
 * (AppStart -Dbefore) it places one R201 recorder holding two recordings.
 */
public class RecorderBench implements Runnable {
    private static final UUID SERVICE = UUID.fromString("0000AE00-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE = UUID.fromString("0000AE01-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY = UUID.fromString("0000AE04-0000-1000-8000-00805F9B34FB");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final List<RecorderDevice> devices = new ArrayList<>();
    private static volatile boolean advertising;

    @Override
    public void run() {
        RecorderDevice device = place(new RecorderDevice("R20120240115000124", null, freePort()));
        device.addRecording("REC0001.vrc", 1, 3000);
        device.addRecording("REC0002.vrc", 1, 1000);
    }

    /** A free local port for the recorder's fast-transfer server, also handed to the app's setting. */
    public static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("seltario.wifi.port", String.valueOf(socket.getLocalPort()));
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static RecorderDevice place(RecorderDevice recorder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        String address = String.format("C0:FF:EE:00:00:%02X", devices.size() + 1);
        BluetoothDevice remote = adapter.getRemoteDevice(address);
        shadowOf(remote).setGattConnectionInterceptor(gatt -> new Thread(() -> attach(recorder, remote, gatt)).start());
        recorder.setDropLink(() -> { shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED); return kotlin.Unit.INSTANCE; });
        recorder.setHotspotUp(ssid -> { joinHotspot(app); return kotlin.Unit.INSTANCE; });
        synchronized (devices) {
            devices.add(recorder);
        }
        advertise(adapter);
        return recorder;
    }

    /** Every 100 ms each recorder's advertisement reaches the app's running scans. */
    private static synchronized void advertise(BluetoothAdapter adapter) {
        if (advertising) return;
        advertising = true;
        Thread thread = new Thread(() -> {
            while (advertising) {
                try {
                    Thread.sleep(100);
                    List<ScanCallback> callbacks = new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
                    List<RecorderDevice> all;
                    synchronized (devices) {
                        all = new ArrayList<>(devices);
                    }
                    for (int i = 0; i < all.size(); i++) {
                        byte[] data = all.get(i).getAdvertisement();
                        byte[] record = new byte[data.length + 4];
                        record[0] = (byte) (data.length + 3);
                        record[1] = (byte) 0xFF;
                        record[2] = 93;
                        System.arraycopy(data, 0, record, 4, data.length);
                        ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class).invoke(null, (Object) record);
                        BluetoothDevice remote = adapter.getRemoteDevice(String.format("C0:FF:EE:00:00:%02X", i + 1));
                        ScanResult result = new ScanResult(remote, 0, 0, 0, 0, 0, -40 - 10 * i, 0, scanRecord, System.nanoTime());
                        for (ScanCallback callback : callbacks) callback.onScanResult(1, result);
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (Exception ignored) {
                }
            }
        }, "recorder-advertising");
        thread.setDaemon(true);
        thread.start();
    }

    private static void attach(RecorderDevice recorder, BluetoothDevice remote, BluetoothGatt gatt) {
        BluetoothGattCallback app = null;
        for (int i = 0; i < 100 && (app = shadowOf(gatt).getGattCallback()) == null; i++) sleep(5);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        BluetoothGattCallback forward = app;
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { forward.onConnectionStateChange(g, status, state); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) { forward.onServicesDiscovered(g, status); }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { forward.onDescriptorWrite(g, d, status); }
            @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { forward.onMtuChanged(g, mtu, status); }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (WRITE.equals(c.getUuid())) recorder.write(shadowOf(g).getLatestWrittenBytes());
                forward.onCharacteristicWrite(g, c, status);
            }
        });
        recorder.linkUp();
        recorder.setNotify(bytes -> { forward.onCharacteristicChanged(gatt, notify, bytes); return kotlin.Unit.INSTANCE; });
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    private static void joinHotspot(Application app) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int i = 0; i < 500; i++) {
            List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks());
            if (!callbacks.isEmpty()) {
                for (ConnectivityManager.NetworkCallback callback : callbacks) callback.onAvailable(ShadowNetwork.newInstance(100));
                return;
            }
            sleep(10);
        }
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean await(long millis, BooleanSupplier condition) {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            // The simulated clock follows the real one, so that the SDK's timers on its own thread run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            if (condition.getAsBoolean()) return true;
            sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Ends the recorders and the advertising, and forgets the SDK's shared instance. */
    public static void reset() {
        advertising = false;
        synchronized (devices) {
            for (RecorderDevice device : devices) device.close();
            devices.clear();
        }
        try {
            java.lang.reflect.Field shared = SeltaRioSDK.class.getDeclaredField("shared");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        sleep(150);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
