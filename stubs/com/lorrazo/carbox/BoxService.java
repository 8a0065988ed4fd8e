/*
 * Stand-in for the native carbox library (libcarbox, JNI) that talks to the vehicle communication
 * box. Like the library, it sends each call to the box over the device that AppCommDeviceService
 * holds (set by configBox: a TCP connection, or for a Bluetooth device's address the library's serial
 * link, BluetoothService) and returns the box's JSON answer; over TCP the box's notifications are
 * asked on a line of their own, so they come while a call waits for its answer (a running test). The
 * box itself is stood in by CarBoxStandIn.
 */
package com.lorrazo.carbox;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class BoxService {

    private static final String TAG = "BoxService";
    private static final int TIMEOUT = 5000;
    private static BoxService sInstance;

    private String directory;
    private String language = "zh";
    /** The box's notification line: asked while a call on the device waits for its answer (a running test). */
    private AppCommDeviceIntf notificationLine;
    private final Object notificationLock = new Object();

    public static synchronized BoxService getInstance(Context context) {
        if (sInstance == null) sInstance = new BoxService();
        return sInstance;
    }

    public void init(String directory, String language) {
        this.directory = directory;
        if (language != null) this.language = language;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /** Points the library at the box on host:port (TCP), or at the paired device of that address (Bluetooth); true when the box answers. */
    public synchronized boolean configBox(String host, int port) {
        boolean bluetooth = BluetoothAdapter.checkBluetoothAddress(host);
        AppCommDeviceService.getInstance().setDevice(bluetooth ? new BluetoothSerialDevice(host) : new TcpDevice(host, port));
        notificationLine = bluetooth ? null : new TcpDevice(host, port);
        return AppCommDeviceService.getInstance().open() == 0;
    }

    /** Calls a function of the box with its JSON arguments; the box's JSON answer. */
    public String execute(String function, String argsJson) {
        if ("getNotification".equals(function) && notificationLine != null) {
            synchronized (notificationLock) {
                AppCommDeviceIntf line = notificationLine;
                if (line == null || !line.isConnected() && (!line.reconnect() || !line.isConnected())) return error(1, "box not connected");
                return call(line::send, line::recv, function, argsJson);
            }
        }
        synchronized (this) {
            AppCommDeviceService device = AppCommDeviceService.getInstance();
            if (device.open() != 0) return error(1, "box not connected");
            return call(device::send, device::recv, function, argsJson);
        }
    }

    private interface Send {
        int send(byte[] data, int len);
    }

    private interface Recv {
        int recv(byte[] data, int size, int timeout);
    }

    private String call(Send device, Recv in, String function, String argsJson) {
        try {
            JSONObject request = new JSONObject().put("fn", function).put("lang", language)
                    .put("args", argsJson == null ? new JSONArray() : new JSONArray(argsJson));
            byte[] frame = BoxFrame.encode(request.toString());
            if (device.send(frame, frame.length) != frame.length) return error(1, "box send failed");
            BoxFrame.Decoder decoder = new BoxFrame.Decoder();
            byte[] buffer = new byte[8192];
            long end = System.currentTimeMillis() + TIMEOUT;
            while (System.currentTimeMillis() < end) {
                int n = in.recv(buffer, buffer.length, TIMEOUT);
                if (n < 0) break;
                String answer = decoder.feed(buffer, n);
                if (answer != null) return answer;
            }
            return error(3, "box answer timed out");
        } catch (Exception e) {
            return error(-1, String.valueOf(e.getMessage()));
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("enOK", false).put("message", message).toString();
        } catch (Exception e) {
            return "{\"code\":-1,\"enOK\":false}";
        }
    }

    /** The box over Bluetooth: its serial link (BluetoothService on the paired device of the address). */
    static final class BluetoothSerialDevice implements AppCommDeviceIntf {
        private final String address;
        private BluetoothService link;

        BluetoothSerialDevice(String address) {
            this.address = address;
        }

        @Override
        public int send(byte[] data, int len) {
            return link == null ? -1 : link.send(data, len);
        }

        @Override
        public int recv(byte[] data, int size, int timeout) {
            return link == null ? -1 : link.recv(data, size, timeout);
        }

        @Override
        public boolean reconnect() {
            if (link != null) link.close();
            BluetoothService service = new BluetoothService(address);
            link = service.open() == 0 ? service : null;
            return link != null;
        }

        @Override
        public boolean isConnected() {
            return link != null;
        }
    }

    /** The box over TCP (its Wi-Fi link). */
    static final class TcpDevice implements AppCommDeviceIntf {
        private final String host;
        private final int port;
        private Socket socket;

        TcpDevice(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public int send(byte[] data, int len) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(data, 0, len);
                out.flush();
                return len;
            } catch (Exception e) {
                close();
                return -1;
            }
        }

        @Override
        public int recv(byte[] data, int size, int timeout) {
            try {
                socket.setSoTimeout(timeout);
                InputStream in = socket.getInputStream();
                int n = in.read(data, 0, size);
                if (n < 0) close();
                return n;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public boolean reconnect() {
            close();
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(host, port), TIMEOUT);
                socket = s;
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public boolean isConnected() {
            return socket != null && socket.isConnected() && !socket.isClosed();
        }

        private void close() {
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
