/*
 * Runs a foreground Android service that keeps taking AMap location fixes and sends them over MQTT
 * to a fixed topic. onStartCommand reads the user parameters, builds the MQTT client and starts
 * continuous positioning. Each good fix is converted to GCJ-02 when needed, written to the local
 * database first, then the recent database rows are published when the network is up. A publish
 * success callback uses pendingUploads to find the row id and mark it uploaded, so rows stay
 * unmarked until the broker acknowledges them. A network-available callback and each saved fix
 * both trigger the resend of cached rows.
 */
package com.fenretec.tshop.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.fenretec.tshop.BuildConfig;
import com.fenretec.tshop.EntryActivity;
import com.fenretec.tshop.R;
import com.fenretec.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Bound clients get nothing from onBind, so the service is driven only through start intents.
 * Location callbacks, retry timers and MQTT callbacks all share the fields below.
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";
    private static final String CHANNEL_ID = "foreground_channel";
    private static final int NOTIFICATION_ID = 1001;
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    private static final long RETRY_DELAY = 5000; // 重试延迟时间（毫秒）
    /**
     * Static flag that other code can read to see whether the service is alive. It is set in
     * onCreate and cleared in onDestroy, and it is also cleared when a connect attempt finds no
     * MQTT client.
     */
    public static boolean isRunning = false;
    private MqttAsyncClient mqttAsyncClient;
    /**
     * Prefix only. onStartCommand appends the user id and the current millisecond time to give the
     * broker a distinct client id.
     */
    String mqttClientId = "sany-message-web";
    /**
     * Holds the start parameters. initLocation reads delayTime from it, and every stored fix reads
     * type and userId from it.
     */
    private JSONObject locationParem;
    private AMapLocationClient locationClient;
    private final String LOCATION_TOPIC = "/location/add";
    private LocationDbHelper dbHelper;
    private String mqttServerUri;
    /**
     * Maps each published JSON payload to its database row id until the broker acknowledges it. It
     * is concurrent because entries are added on the upload path and removed from MQTT callback
     * threads. Two rows with identical JSON share one key, so the later id replaces the earlier.
     */
    private Map<String, Long> pendingUploads = new ConcurrentHashMap<>();
    /**
     * A single worker thread runs connect calls one after another, away from the caller's thread.
     */
    private ExecutorService mqttExecutor = Executors.newSingleThreadExecutor();
    /**
     * Counts consecutive location failures. It is reset only by a fix with error code 0.
     */
    private int retryCount = 0; // 当前重试次数
    /**
     * Posts retry delays to the main thread, and onDestroy can cancel them all at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // startForeground is called first so the service is in the foreground before the slower
        // database, network and SDK setup runs.
        startForegroundService();
        isRunning = true;
        dbHelper = new LocationDbHelper(this);
        mqttServerUri = BuildConfig.MQTT_SERVER_URI;

        // 监听网络变化
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest req = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        // Each time a network with internet capability becomes available, the cache resend is
        // attempted. If MQTT is down at that moment, this only starts a connect.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                tryUploadCache();
            }
        };
        cm.registerNetworkCallback(req, networkCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_REDELIVER_INTENT the system restarts the service with the last delivered
        // intent, so the JSON extra comes back after the process is killed.
        String intString = intent.getStringExtra("JSON_EXTRA");
        JSONObject jsonObject;
        if (intString != null) {
            jsonObject = JSON.parseObject(intString);
            locationParem = jsonObject;
        } else {
            // Built-in parameters are used when no JSON extra is given. Their delayTime of 20
            // gives a 20000 ms location interval.
            jsonObject = new JSONObject();
            locationParem = jsonObject;
            jsonObject.put("userId", 64);
            jsonObject.put("type", 1);
            jsonObject.put("delayTime", 20);
            jsonObject.put("url", "https://shop.example/api/location/v1/tenant/location/spot/add");
        }
        String userId = String.valueOf(jsonObject.get("userId"));
        mqttClientId += userId + System.currentTimeMillis();
        LogUtils.d(TAG, "mqttClientId = " + mqttClientId);
        // The MQTT client must exist before location starts, because a fix can reach
        // publishMessage right away.
        initMqttClient();
        initLocation();
        return START_REDELIVER_INTENT;
    }

    private void startForegroundService() {
        // Notification channels exist only from API 26, so older devices build the notification
        // without creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Location Service",
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        Intent notificationIntent = new Intent(this, EntryActivity.class);
        // Tapping the ongoing notification opens EntryActivity. FLAG_IMMUTABLE keeps the wrapped
        // intent from being changed by the receiver.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("示例服务运行中")
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();

        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Returns true only when there is an active network that reports internet capability. It does
     * not check whether that network actually reaches the broker.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Builds the payload from the stored row, not from live data, so a resent row keeps its
     * original time. The map entry must be added before publishing so the success callback can
     * find the row id.
     */
    private void uploadLocation(LocationEntity loc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lat", loc.getLatitude());
        jsonObject.put("lng", loc.getLongitude());
        jsonObject.put("userId", loc.getUserId());
        jsonObject.put("type", loc.getType());
        jsonObject.put("time", loc.getNowDate());
        String locationInfo = jsonObject.toJSONString();
        pendingUploads.put(locationInfo, loc.getId());
        publishMessage(locationInfo, LOCATION_TOPIC);
    }

    /**
     * Without a connected client it only queues a connect and returns. The cached rows then wait
     * for the next available network or the next good fix.
     */
    private void tryUploadCache() {
        if (mqttAsyncClient == null || !mqttAsyncClient.isConnected()) {
            LogUtils.e(TAG, "MQTT客户端未连接", null);
            connectToMqtt();
            return;
        }

        // The cutoff is midnight two calendar days ago. For example, a call at 15:30 on the 10th
        // gives a cutoff of 00:00:00.000 on the 8th. The same cutoff is used both to select rows
        // to send and to delete older rows.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -2);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        List<LocationEntity> list = dbHelper.getAllSinces(cal.getTimeInMillis());
        for (LocationEntity loc : list) {
            uploadLocation(loc);  // 发布成功后在数据库中标记为已上传
        }
        // 删除两天以前的数据
        dbHelper.deleteOldData(cal.getTimeInMillis());
    }

    /**
     * Also called on each retry. It reads delayTime in seconds and multiplies by 1000 for the SDK
     * interval in milliseconds. A missing delayTime fails on unboxing, and that exception is
     * caught and logged here, so no location starts.
     */
    private void initLocation() {
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();

            // 使用高精度模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setGpsFirst(false); // 不强制GPS优先
            option.setOnceLocation(false); // 连续定位模式
            option.setOnceLocationLatest(false); // 不使用最近结果
            option.setSensorEnable(true); // 启用传感器辅助
            option.setWifiScan(true); // 启用Wifi扫描
            option.setHttpTimeOut(30000); // HTTP超时30秒

            // 启用定位缓存
            option.setLocationCacheEnable(true);

            option.setInterval(locationParem.getInteger("delayTime") * 1000);
            option.setNeedAddress(false); // 不需要地址信息

            locationClient.setLocationOption(option);
            // The listener sends every result, good or failed, into one handler, so success and
            // retry logic live in a single place.
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    handleLocationResult(aMapLocation);
                }
            });
            locationClient.startLocation();
            LogUtils.d(TAG, "高德定位服务启动成功");
        } catch (Exception e) {
            LogUtils.e(TAG, "初始化高德定位服务失败", e);
        }
    }

    /**
     * 统一定位错误处理 - 包含重试机制
     */
    private void handleLocationResult(AMapLocation location) {
        if (location == null) {
            LogUtils.e(TAG, "定位结果为空", null);
            handleLocationFailure();
            return;
        }

        int errorCode = location.getErrorCode();
        String errorInfo = location.getErrorInfo();

        // Only code 0 counts as success. Codes 1 through 19 and any unknown code differ only in
        // their log text, and all of them lead to the same retry path.
        switch (errorCode) {
            case 0:
                retryCount = 0; // 重置重试计数
                processSuccessfulLocation(location);
                break;
            case 1:
                LogUtils.e(TAG, "定位失败: 定位权限被拒绝 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 2:
                LogUtils.e(TAG, "定位失败: 网络异常 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 3:
                LogUtils.e(TAG, "定位失败: 定位服务未开启 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 4:
                LogUtils.e(TAG, "定位失败: 定位服务异常 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 5:
                LogUtils.e(TAG, "定位失败: 定位服务超时 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 6:
                LogUtils.e(TAG, "定位失败: 定位服务版本过低 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 7:
                LogUtils.e(TAG, "定位失败: KEY验证失败 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 8:
                LogUtils.e(TAG, "定位失败: 设备定位服务异常 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 9:
                LogUtils.e(TAG, "定位失败: 无法获取定位结果 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 10:
                LogUtils.e(TAG, "定位失败: 定位服务繁忙 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 11:
                LogUtils.e(TAG, "定位失败: 定位服务被禁用 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 12:
                LogUtils.e(TAG, "定位失败: 定位服务未初始化 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 13:
                LogUtils.e(TAG, "定位失败: 定位服务连接失败 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 14:
                LogUtils.e(TAG, "定位失败: 定位服务连接超时 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 15:
                LogUtils.e(TAG, "定位失败: 定位服务连接异常 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 16:
                LogUtils.e(TAG, "定位失败: 定位服务连接被拒绝 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 17:
                LogUtils.e(TAG, "定位失败: 定位服务连接中断 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 18:
                LogUtils.e(TAG, "定位失败: 定位服务连接重置 - " + errorInfo, null);
                handleLocationFailure();
                break;
            case 19:
                LogUtils.e(TAG, "定位失败: 定位服务连接关闭 - " + errorInfo, null);
                handleLocationFailure();
                break;
            default:
                LogUtils.e(TAG, "定位失败: 未知错误码 " + errorCode + " - " + errorInfo, null);
                handleLocationFailure();
                break;
        }
    }

    /**
     * 处理定位失败 - 实现重试机制
     */
    private void handleLocationFailure() {
        // The first three failures in a row each schedule one restart 5000 ms later. On the fourth
        // failure retryCount reaches 4, which is above MAX_RETRY_COUNT, so no restart is scheduled
        // and positioning stays stopped until a later success resets the count.
        retryCount++;
        LogUtils.e(TAG, "定位失败，第 " + retryCount + " 次重试", null);

        if (retryCount <= MAX_RETRY_COUNT) {
            // 延迟后重试
            mainHandler.postDelayed(() -> {
                // The lambda reads retryCount when it runs, not when it was posted, so the logged
                // number is whatever the count is after the delay.
                LogUtils.d(TAG, "开始第 " + retryCount + " 次重试定位");
                restartLocationService();
            }, RETRY_DELAY);
        } else {
            LogUtils.e(TAG, "定位重试次数已达上限 " + MAX_RETRY_COUNT + " 次，停止重试", null);
        }
    }

    /**
     * 重启定位服务
     */
    private void restartLocationService() {
        try {
            if (locationClient != null) {
                // The old client is stopped and destroyed before initLocation replaces it, so two
                // clients never deliver fixes at the same time.
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            // 重新初始化定位服务
            initLocation();
        } catch (Exception e) {
            LogUtils.e(TAG, "重启定位服务失败", e);
        }
    }

    private void processSuccessfulLocation(AMapLocation location) {
        try {
            // 获取并验证坐标
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            // 检查坐标是否有效
            if (lat == 0.0 && lng == 0.0) {
                LogUtils.e(TAG, "定位坐标无效: lat=0.0, lng=0.0", null);
                return;
            }

            // 处理坐标系转换
            String coordType = location.getCoordType();
            LogUtils.d(TAG, "定位成功: lat=" + lat + ", lng=" + lng + ", coordType=" + coordType);

            // WGS84 and BD09 results are converted to GCJ-02. Any other coordinate type is stored
            // as given. If a conversion returns null, the unconverted values are kept.
            if ("WGS84".equals(coordType)) {
                LatLng gcj = convertToGcj02(getApplicationContext(), lat, lng, CoordinateConverter.CoordType.GPS);
                if (gcj != null) {
                    lat = gcj.latitude;
                    lng = gcj.longitude;
                }
            } else if ("BD09".equals(coordType)) {
                LatLng gcj = convertToGcj02(getApplicationContext(), lat, lng, CoordinateConverter.CoordType.BAIDU);
                if (gcj != null) {
                    lat = gcj.latitude;
                    lng = gcj.longitude;
                }
            }

            // 插入数据库
            LocationEntity locEntity = new LocationEntity(
                    lat, lng,
                    locationParem.getString("type"),
                    locationParem.getString("userId"),
                    System.currentTimeMillis()
            );
            // The fix is saved before any upload, so it survives a failed or missing publish and
            // can be resent by a later tryUploadCache.
            dbHelper.insertLocation(locEntity);

            // 网络可用时补发
            if (isNetworkAvailable()) {
                tryUploadCache();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "处理定位结果异常", e);
        }
    }

    /**
     * Returns null instead of throwing when the AMap converter fails, so callers can fall back to
     * the original coordinates.
     */
    public LatLng convertToGcj02(Context context, double lat, double lng, CoordinateConverter.CoordType fromType) {
        CoordinateConverter converter = new CoordinateConverter(context);
        try {
            converter.from(fromType);
            converter.coord(new LatLng(lat, lng));
            return converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initMqttClient() {
        try {
            // MemoryPersistence keeps in-flight QoS 1 messages only in memory, so they are lost if
            // the process dies. Database rows stay unmarked in that case and are sent again later.
            mqttAsyncClient = new MqttAsyncClient(mqttServerUri, mqttClientId, new MemoryPersistence());
        } catch (MqttException e) {
            LogUtils.e("app_initMqttClient", "初始化MQTT客户端失败", e);
            return;
        }

        // All four callbacks only log. Marking rows as uploaded happens in the per-publish
        // listener, not in deliveryComplete.
        mqttAsyncClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                LogUtils.d("app_initMqttClient", "MQTT连接完成: " + serverURI + ", reconnect = " + reconnect);
            }

            @Override
            public void connectionLost(Throwable cause) {
                LogUtils.e("app_initMqttClient", "MQTT连接丢失: , Client ID: " + mqttClientId, cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                LogUtils.d("app_initMqttClient", "收到MQTT消息: " + topic + " -> " + message.toString());
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                LogUtils.d("app_initMqttClient", "MQTT消息发送完成, Token ID: " + token.getMessageId());
            }
        });

        connectToMqtt();
    }

    private void connectToMqtt() {
        LogUtils.d("app_connectToMqtt", "开始连接MQTT服务器: " + mqttServerUri + ", Client ID: " + mqttClientId);

        mqttExecutor.execute(() -> {
            LogUtils.d("app_connectToMqtt", "MQTT连接线程运行中，线程名：" + Thread.currentThread().getName());
            MqttConnectOptions options = new MqttConnectOptions();
            // Automatic reconnect, together with a non-clean session, lets the client recover
            // after connection loss on its own. connectToMqtt is still called from tryUploadCache
            // while the client is disconnected.
            options.setAutomaticReconnect(true);
            options.setCleanSession(false);

            if (mqttAsyncClient == null) {
                isRunning = false;
                LogUtils.e("app_connectToMqtt", "MQTT连接线程中 mqttClient 为 null", null);
                return;
            }

            try {
                LogUtils.d("app_connectToMqtt", "准备调用 mqttClient.connect()");
                // connect is asynchronous. The listener only logs, and nothing here triggers an
                // upload when the connection succeeds.
                mqttAsyncClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.d("app_connectToMqtt", "MQTT连接成功 - Client ID: " + mqttClientId);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogUtils.e("app_connectToMqtt", "MQTT连接失败: , Client ID: " + mqttClientId, exception);
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
                LogUtils.e("app_connectToMqtt", "MQTT连接异常: " + e.getMessage(), e);
            }
        });
    }

    private void publishMessage(final String locationInfo, String topic) {
        LogUtils.d("app_MQTTPublish", "MQTT客户端已连接，准备发布消息到主题: " + topic);
        try {
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setPayload(locationInfo.getBytes("UTF-8"));
            // QoS 1 asks the broker to acknowledge the message, and onSuccess fires once that
            // acknowledgment arrives. Retain is off, so the broker does not hand this fix to later
            // subscribers.
            mqttMessage.setQos(1);
            mqttMessage.setRetained(false);
            IMqttToken token = mqttAsyncClient.publish(topic, mqttMessage, locationInfo, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.d("app_MQTTPublish", "MQTT消息发布成功: " + locationInfo);
                    // Marks the database row uploaded and removes the map entry. On failure both
                    // are left alone, so the row can be picked up again by tryUploadCache.
                    Long id = pendingUploads.get(locationInfo);
                    if (id != null) {
                        dbHelper.markUploadedById(id);
                        pendingUploads.remove(locationInfo);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.e("app_MQTTPublish", "MQTT消息发布失败: " + locationInfo + ", 错误: ", exception);
                }
            });
            LogUtils.d("app_MQTTPublish", "发布MQTT消息请求已发送: " + locationInfo + ", Token: " + token.getMessageId());
        } catch (Exception e) {
            LogUtils.e("app_MQTTPublish", "发布MQTT消息失败: ", e);
            e.printStackTrace();
        }
    }

    private void disconnectFromMqtt() {
        if (mqttAsyncClient != null) {
            try {
                // A connected client gets a normal disconnect. Any other state is stopped at once
                // with zero quiesce and disconnect timeouts and no disconnect packet. close runs
                // after either branch so the client's resources are released.
                if (mqttAsyncClient.isConnected()) {
                    mqttAsyncClient.disconnect();
                } else {
                    // 未连接（连接中或自动重连中）时直接终止，不等待、不发送断开报文
                    mqttAsyncClient.disconnectForcibly(0, 0, false);
                }
                LogUtils.d(TAG, "MQTT断开连接成功");
            } catch (MqttException e) {
                LogUtils.e(TAG, "MQTT断开连接失败: ", e);
            }
            try {
                mqttAsyncClient.close();
            } catch (MqttException e) {
                LogUtils.e(TAG, "MQTT关闭失败: ", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending retry restart so initLocation cannot run after the service is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        if (networkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        disconnectFromMqtt();
        // shutdown lets an already queued connect task finish but accepts no new ones. Such a task
        // then runs against a client that has already been closed.
        if (mqttExecutor != null && !mqttExecutor.isShutdown()) {
            mqttExecutor.shutdown();
        }
        isRunning = false;
    }
}
