/*
 * Lets uni-app JavaScript control geofences and reports fence events over a separate MQTT
 * connection. startFenceMonitor must run first: it checks the fine-location permission, resets any
 * earlier session through stopFenceMonitor, builds the GeoFenceClient whose pending intent fires
 * GEOFENCE_BROADCAST_ACTION, registers a receiver for that action, and creates and connects the
 * MQTT client. The add and remove methods do nothing until isRunning is true. Each broadcast
 * passes through shouldReportEvent, and each accepted event becomes a JSON payload with the last
 * known position. That payload is published to LOCATION_TOPIC, or held in pendingMessages while
 * offline and flushed on every connect.
 */
package com.fenretec.tshop.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.DPoint;
import com.fenretec.tshop.BuildConfig;
import com.fenretec.tshop.CustomApp;
import com.fenretec.utils.LogUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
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
 * uni-app 模块，管理围栏监控（添加/删除/查询），并通过独立 MQTT 上报围栏事件。
 * 使用前先调用 startFenceMonitor() 传入 userId。
 */
public class GeoFenceUniModule extends UniModule {
    private static final String TAG = "GeoFenceService";

    // ========== 常量 ==========
    private static final String GEOFENCE_BROADCAST_ACTION =
            "com.fenretec.tshop.geofence.broadcast";
    /**
     * Minimum gap between two reports of a changed status for one customId, measured in
     * shouldReportEvent from the time of the last accepted report, not from the last event
     * received.
     */
    private static final long FENCE_EVENT_COOLDOWN_MS = 60_000L;
    /**
     * Topic for every fence report. flushPendingMessages also sends queued payloads here, because
     * the queue keeps no topic.
     */
    private final String LOCATION_TOPIC = "/location/add";

    // ========== 运行状态 ==========
    private static boolean isRunning = false;

    // ========== 围栏 ==========
    private GeoFenceClient geoFenceClient;
    /**
     * Holds customIDs recorded when an add request is submitted, before GeoFenceListener reports
     * the create result. Being a list, it can hold the same id more than once. Only the uni-app
     * methods touch it, and all of them are declared to run on the UI thread.
     */
    private final List<String> registeredFenceIds = new ArrayList<>();
    /**
     * Null when no receiver is registered, which makes a repeated unregisterFenceReceiver call do
     * nothing.
     */
    private BroadcastReceiver fenceReceiver;

    // ========== MQTT ==========
    String mqttClientId = "sany-fence-web";
    /**
     * Set by initMqttClient and reset to null by disconnectMqtt. publishMqttMessage treats null
     * the same as a lost connection and queues the payload.
     */
    private MqttAsyncClient mqttAsyncClient;
    private String mqttServerUri;
    /**
     * A single worker thread, so connect calls leave the UI thread and run one at a time.
     * disconnectMqtt shuts it down, and connectToMqtt builds a new one.
     */
    private ExecutorService mqttExecutor = Executors.newSingleThreadExecutor();
    /**
     * Copied into every report payload. startFenceMonitor sets it from its JSON argument.
     */
    private String userId;
    /**
     * Payloads waiting for a connection, guarded by their own lock. UI-thread code adds to it,
     * while the MQTT callback thread drains it in connectComplete.
     */
    private final List<String> pendingMessages = new ArrayList<>();

    // ========== 去抖状态 ==========
    private final java.util.Map<String, Integer> lastReportedStatus = new java.util.HashMap<>();
    /**
     * Debounce state per customId: the last accepted status and the time it was accepted. Both
     * maps are read and written only under the lastReportedStatus lock, so they change together.
     */
    private final java.util.Map<String, Long> lastReportedTime = new java.util.HashMap<>();
    /**
     * Connects asynchronously with automatic reconnect and clean session turned off. After a drop,
     * the library retries on its own, and connectComplete fires again to flush the queue.
     */
    private void connectToMqtt() {
        LogUtils.d(TAG, "开始连接围栏 MQTT: " + mqttServerUri);

        // 停止监控时执行器会被关闭，重新启动时需重建
        if (mqttExecutor == null || mqttExecutor.isShutdown()) {
            mqttExecutor = Executors.newSingleThreadExecutor();
        }

        // The client is read inside the task rather than captured beforehand. If disconnectMqtt
        // runs first, the task finds null, logs it and returns.
        mqttExecutor.execute(() -> {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(false);

            if (mqttAsyncClient == null) {
                LogUtils.e(TAG, "围栏 MQTT 客户端为 null，跳过连接");
                return;
            }

            try {
                // connect returns at once. This listener hears only about this first attempt;
                // later automatic reconnects show up through connectComplete and connectionLost.
                mqttAsyncClient.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.d(TAG, "围栏 MQTT 连接成功, clientId=" + mqttClientId);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogUtils.e(TAG, "围栏 MQTT 连接失败, clientId=" + mqttClientId, exception);
                    }
                });
            } catch (MqttException e) {
                LogUtils.e(TAG, "围栏 MQTT 连接异常", e);
            }
        });
    }
    /**
     * Releases the MQTT side in order: end the connection, close the client, drop the reference,
     * empty the queue, stop the executor. Emptying the queue keeps one session's payloads from
     * being sent by the next session, which gets a new client and clientId.
     */
    private void disconnectMqtt() {
        try {
            if (mqttAsyncClient != null) {
                if (mqttAsyncClient.isConnected()) {
                    mqttAsyncClient.disconnect();
                    LogUtils.d(TAG, "围栏 MQTT 断开连接成功");
                } else {
                    // 未连接（连接中或自动重连中）时直接终止，不发送断开报文
                    mqttAsyncClient.disconnectForcibly(0, 0, false);
                }
                // close runs after either branch. If any step throws, control jumps to the catch,
                // but the reference, queue and executor are still reset below it.
                mqttAsyncClient.close();
            }
        } catch (MqttException e) {
            LogUtils.e(TAG, "围栏 MQTT 断开连接失败", e);
        }
        mqttAsyncClient = null;
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
        if (mqttExecutor != null && !mqttExecutor.isShutdown()) {
            mqttExecutor.shutdown();
        }
    }
    /**
     * Publishes one payload at QoS 1, not retained, or queues it when there is no client or no
     * connection. The queue stores only the content, so a queued payload loses its topic argument.
     */
    private void publishMqttMessage(String content, String topic) {
        if (mqttAsyncClient == null || !mqttAsyncClient.isConnected()) {
            LogUtils.d(TAG, "围栏 MQTT 未连接，消息暂存待发送: " + topic);
            synchronized (pendingMessages) {
                pendingMessages.add(content);
            }
            return;
        }
        try {
            MqttMessage message = new MqttMessage();
            // UTF-8 keeps non-ASCII text in the JSON intact. The checked encoding exception falls
            // into the broad catch below.
            message.setPayload(content.getBytes("UTF-8"));
            message.setQos(1);
            message.setRetained(false);

            // The delivery outcome only reaches the logs. A publish that fails here is not put
            // back in the queue.
            mqttAsyncClient.publish(topic, message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.d(TAG, "围栏 MQTT 消息发布成功到: " + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.e(TAG, "围栏 MQTT 消息发布失败到: " + topic, exception);
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "发布围栏 MQTT 消息异常: " + topic, e);
        }
    }
    /**
     * Copies and empties the queue under the lock, then publishes outside it, so the lock is not
     * held during network calls. If the connection drops midway, publishMqttMessage puts the
     * remaining payloads back. Example: three payloads are queued and the connection is lost after
     * the first is sent. The other two are queued again for the next connectComplete.
     */
    private void flushPendingMessages() {
        List<String> toSend;
        synchronized (pendingMessages) {
            if (pendingMessages.isEmpty()) return;
            toSend = new ArrayList<>(pendingMessages);
            pendingMessages.clear();
        }
        LogUtils.d(TAG, "flush 待发送围栏消息: " + toSend.size() + " 条");
        for (String msg : toSend) {
            publishMqttMessage(msg, LOCATION_TOPIC);
        }
    }
    /**
     * 初始化围栏监控和 MQTT 客户端。
     * 注意：本模块不启动定位。
     *
     * @param userIdJson 客户端配置参数（JSON）
     *                   - userId : String  用户ID
     */
    @UniJSMethod(uiThread = true)
    public void startFenceMonitor(String userIdJson, final UniJSCallback callback) {
        // Every early exit below reports success false with a reason through invokeCallback. A
        // null callback means no reply is sent at all.
        LogUtils.d(TAG, "startFenceMonitor userIdJson=" + userIdJson);

        // Only fine location is checked. Without it, no fence client, receiver or MQTT client is
        // built.
        if (ContextCompat.checkSelfPermission(CustomApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e(TAG, "定位权限未授予");
            invokeCallback(callback, false, "定位权限未授予");
            return;
        }

        String userId;
        try {
            // A null argument parses to no object, and getString on it throws inside this try. It
            // is therefore reported as a format error, just like malformed JSON.
            JSONObject options = JSONObject.parseObject(userIdJson);
            userId = options.getString("userId");
        } catch (Exception e) {
            LogUtils.e(TAG, "解析 userId 参数失败: " + userIdJson, e);
            invokeCallback(callback, false, "userId 参数格式错误");
            return;
        }

        if (userId == null || userId.isEmpty()) {
            LogUtils.e(TAG, "userId 为空");
            invokeCallback(callback, false, "userId 为空");
            return;
        }
        this.userId = userId;

        // Passing a null callback to stopFenceMonitor resets the old session without sending a
        // second reply to JavaScript. That reset also shuts the executor, which connectToMqtt
        // rebuilds. isRunning becomes true only after all three steps return, so an exception
        // leaves the module stopped.
        try {
            // 释放上一次启动的围栏、接收器和 MQTT 客户端
            stopFenceMonitor(null);

            // 初始化围栏客户端
            initGeoFenceClient();

            // 注册围栏广播接收器
            registerFenceReceiver();

            // 初始化独立 MQTT 客户端
            initMqttClient(userId);

            isRunning = true;
            invokeCallback(callback, true, "围栏监控启动成功");
            LogUtils.d(TAG, "围栏监控启动成功, userId=" + userId);
        } catch (Exception e) {
            LogUtils.e(TAG, "启动围栏监控失败", e);
            invokeCallback(callback, false, "启动围栏监控失败: " + e.getMessage());
        }
    }
    /**
     * 停止围栏监控。
     */
    @UniJSMethod(uiThread = true)
    public void stopFenceMonitor(final UniJSCallback callback) {
        // Works whether or not a session exists, because each step checks for null first. This is
        // why startFenceMonitor can call it as a reset.
        LogUtils.d(TAG, "stopFenceMonitor");
        try {
            if (geoFenceClient != null) {
                // The no-argument removeGeoFence drops every fence of this client. The client
                // object itself is kept until initGeoFenceClient replaces it on the next start.
                geoFenceClient.removeGeoFence();
            }
            unregisterFenceReceiver();
            disconnectMqtt();

            registeredFenceIds.clear();
            // Uses the same lock as shouldReportEvent, so both maps are cleared as one step.
            synchronized (lastReportedStatus) {
                lastReportedStatus.clear();
                lastReportedTime.clear();
            }
            // isRunning is static, so every instance of this module shares the flag.
            isRunning = false;
            invokeCallback(callback, true, "围栏监控已停止");
            LogUtils.d(TAG, "围栏监控已停止");
        } catch (Exception e) {
            LogUtils.e(TAG, "停止围栏监控失败", e);
            invokeCallback(callback, false, "停止围栏监控失败: " + e.getMessage());
        }
    }
    /**
     * 添加圆形地理围栏。
     *
     * @param latitude         中心纬度
     * @param longitude        中心经度
     * @param radius           围栏半径（米）
     * @param customID         自定义围栏ID（用于区分不同围栏，解除/告警时返回）
     * @param callback         回调：{success: boolean, msg: string}
     */
    @UniJSMethod(uiThread = true)
    public void addCircleFence(double latitude, double longitude, double radius,
                               String customID,
                               final UniJSCallback callback) {
        // The radius arrives as a double and is narrowed to float for the SDK call. The reply only
        // says the request was submitted; the real result arrives later in
        // onGeoFenceCreateFinished and is only logged.
        LogUtils.d(TAG, "addCircleFence lat=" + latitude + ", lng=" + longitude
                + ", radius=" + radius + ", customID=" + customID);

        if (!isRunning || geoFenceClient == null) {
            invokeCallback(callback, false, "围栏监控未启动，请先调用 startFenceMonitor");
            return;
        }

        try {
            DPoint centerPoint = new DPoint(latitude, longitude);
            geoFenceClient.addGeoFence(centerPoint, (float) radius, customID);
            // The id is recorded even if the SDK later reports a create error. Adding the same id
            // twice records it twice.
            registeredFenceIds.add(customID);
            invokeCallback(callback, true, "圆形围栏添加请求已提交");
            LogUtils.d(TAG, "圆形围栏添加请求已提交: customID=" + customID);
        } catch (Exception e) {
            LogUtils.e(TAG, "添加圆形围栏失败: customID=" + customID, e);
            invokeCallback(callback, false, "添加圆形围栏失败: " + e.getMessage());
        }
    }
    /**
     * 批量添加围栏接口。
     * options 包含 fences 数组，每项字段：
     *
     * <b>type = 0 圆形围栏（默认）</b>
     * <ul>
     *   <li>latitude : double — 中心纬度</li>
     *   <li>longitude: double — 中心经度</li>
     *   <li>radius   : float  — 半径（米）</li>
     *   <li>customID : string — 自定义围栏ID</li>
     * </ul>
     *
     * <b>type = 1 多边形围栏</b>
     * <ul>
     *   <li>coordinates: Array — 坐标点数组，每项 {latitude, longitude}</li>
     *   <li>customID   : string</li>
     * </ul>
     *
     * <b>type = 2 POI 围栏</b>
     * <ul>
     *   <li>keyword : string — 搜索关键词</li>
     *   <li>poiType : string — POI 类别（可选）</li>
     *   <li>city    : string — 城市（可选）</li>
     *   <li>size    : int    — 数量（默认 10）</li>
     *   <li>customID: string</li>
     * </ul>
     *
     * <b>type = 3 行政区围栏</b>
     * <ul>
     *   <li>districtName: string — 行政区名称，如 "北京市海淀区"</li>
     *   <li>customID    : string</li>
     * </ul>
     *
     * @param options JSON 包含 fences 数组
     */
    @UniJSMethod(uiThread = true)
    public void addFences(JSONObject options) {
        // Unlike the other entry points, this takes no callback, so every rejection and every
        // per-item failure is only logged.
        if (!isRunning || geoFenceClient == null) {
            LogUtils.e(TAG, "addFences: 围栏监控未启动");
            return;
        }
        if (options == null) {
            LogUtils.e(TAG, "addFences: options 为空");
            return;
        }
        JSONArray fences = options.getJSONArray("fences");
        if (fences == null || fences.isEmpty()) {
            LogUtils.e(TAG, "addFences: fences 数组为空");
            return;
        }
        LogUtils.d(TAG, "addFences: 批量添加 " + fences.size() + " 个围栏");
        // Each item has its own try, so a bad entry is skipped and the loop moves on to the next
        // one.
        for (int i = 0; i < fences.size(); i++) {
            try {
                JSONObject item = fences.getJSONObject(i);
                if (item == null) continue;
                String customID = item.getString("customID");
                // getIntValue gives 0 when type is missing, so such items are treated as circles,
                // as documented.
                int type = item.getIntValue("type");
                if (customID == null || customID.isEmpty()) {
                    LogUtils.e(TAG, "addFences: 第 " + i + " 个围栏缺少 customID，跳过");
                    continue;
                }
                switch (type) {
                    case 0: // 圆形
                        addCircleFenceInternal(item, customID);
                        break;
                    case 1: // 多边形
                        addPolygonFenceInternal(item, customID);
                        break;
                    case 2: // POI
                        addPoiFenceInternal(item, customID);
                        break;
                    case 3: // 行政区
                        addDistrictFenceInternal(item, customID);
                        break;
                    default:
                        LogUtils.e(TAG, "addFences: 第 " + i + " 个围栏类型未知: " + type);
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "addFences: 处理第 " + i + " 个围栏异常", e);
            }
        }
    }
    /**
     * 内部方法：添加圆形围栏（从 JSONObject 解析参数）。
     */
    private void addCircleFenceInternal(JSONObject item, String customID) {
        // Missing numeric fields read as 0 through these getters. For example, an item with no
        // radius submits a zero-radius fence without any error at this point.
        double latitude = item.getDoubleValue("latitude");
        double longitude = item.getDoubleValue("longitude");
        float radius = item.getFloatValue("radius");
        DPoint centerPoint = new DPoint(latitude, longitude);
        geoFenceClient.addGeoFence(centerPoint, radius, customID);
        registeredFenceIds.add(customID);
        LogUtils.d(TAG, "圆形围栏已添加: customID=" + customID
                + ", latitude = " + latitude + ", longitude = " + longitude + ",radius = "+ radius);
    }
    /**
     * 内部方法：添加多边形围栏（从 JSONObject 解析参数）。
     */
    private void addPolygonFenceInternal(JSONObject item, String customID) {
        JSONArray coordinates = item.getJSONArray("coordinates");
        // The size is checked twice: first the raw array, then the points left after null entries
        // are skipped. Example: four entries, two of them null, pass this check but leave only two
        // points and are rejected below.
        if (coordinates == null || coordinates.size() < 3) {
            LogUtils.e(TAG, "多边形围栏至少需要3个坐标点: customID=" + customID);
            return;
        }
        List<DPoint> dpointList = new ArrayList<>();
        for (int j = 0; j < coordinates.size(); j++) {
            JSONObject coord = coordinates.getJSONObject(j);
            if (coord == null) continue;
            dpointList.add(new DPoint(
                    coord.getDoubleValue("latitude"),
                    coord.getDoubleValue("longitude")));
        }
        if (dpointList.size() < 3) {
            LogUtils.e(TAG, "多边形围栏有效坐标点不足3个: customID=" + customID);
            return;
        }
        geoFenceClient.addGeoFence(dpointList, customID);
        registeredFenceIds.add(customID);
        LogUtils.d(TAG, "多边形围栏已添加: customID=" + customID
                + ", 点数=" + dpointList.size());
    }
    /**
     * 内部方法：添加 POI 围栏（从 JSONObject 解析参数）。
     */
    private void addPoiFenceInternal(JSONObject item, String customID) {
        // keyword is the only required field. poiType falls back to an empty string, city is
        // passed as given (possibly null), and a missing or non-positive size becomes 10.
        String keyword = item.getString("keyword");
        if (keyword == null || keyword.isEmpty()) {
            LogUtils.e(TAG, "POI 围栏缺少 keyword: customID=" + customID);
            return;
        }
        String poiType = item.getString("poiType");
        String city = item.getString("city");
        int size = item.getIntValue("size");
        if (size <= 0) size = 10;
        geoFenceClient.addGeoFence(keyword,
                poiType != null ? poiType : "",
                city, size, customID);
        registeredFenceIds.add(customID);
        LogUtils.d(TAG, "POI 围栏已添加: customID=" + customID + ", keyword=" + keyword);
    }
    /**
     * 内部方法：添加行政区围栏（从 JSONObject 解析参数）。
     */
    private void addDistrictFenceInternal(JSONObject item, String customID) {
        // The district name is passed through as given. The SDK resolves it, and its result is
        // only logged by the listener.
        String districtName = item.getString("districtName");
        if (districtName == null || districtName.isEmpty()) {
            LogUtils.e(TAG, "行政区围栏缺少 districtName: customID=" + customID);
            return;
        }
        geoFenceClient.addGeoFence(districtName, customID);
        registeredFenceIds.add(customID);
        LogUtils.d(TAG, "行政区围栏已添加: customID=" + customID + ", district=" + districtName);
    }
    /**
     * 获取已注册的所有围栏 customID 列表。
     *
     * @param callback 返回 {success: boolean, fenceIds: string[]}
     */
    @UniJSMethod(uiThread = true)
    public void getAllFenceCustomIDs(final UniJSCallback callback) {
        // Answers from the local list, not the fence client, and sends a copy so later changes do
        // not alter the reply. There is no isRunning check, so after stopFenceMonitor the list
        // comes back empty.
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("fenceIds", new java.util.ArrayList<>(registeredFenceIds));
        callback.invoke(result);
    }
    /**
     * 根据 customID 从围栏客户端和已注册列表中删除单个围栏。
     *
     * @param customID 自定义围栏ID
     * @param callback 回调：{success: boolean, msg: string}
     */
    @UniJSMethod(uiThread = true)
    public void removeFence(String customID,
                            final UniJSCallback callback) {
        LogUtils.d(TAG, "removeFence customID=" + customID);

        if (!isRunning || geoFenceClient == null) {
            invokeCallback(callback, false, "围栏监控未启动");
            return;
        }

        try {
            // Matches by customId across every fence of the client, so all fences sharing the id
            // are removed. Objects.equals also lets a null customID match fences that have no
            // custom id.
            for (GeoFence fence : geoFenceClient.getAllGeoFence()) {
                if (java.util.Objects.equals(customID, fence.getCustomId())) geoFenceClient.removeGeoFence(fence);
            }
            // removeAll with a singleton drops every duplicate of the id, where remove would drop
            // only the first. The reply is success even when no fence matched.
            registeredFenceIds.removeAll(java.util.Collections.singleton(customID));
            invokeCallback(callback, true, "围栏已移除: " + customID);
            LogUtils.d(TAG, "围栏已移除: customID=" + customID);
        } catch (Exception e) {
            LogUtils.e(TAG, "移除围栏失败: customID=" + customID, e);
            invokeCallback(callback, false, "移除围栏失败: " + e.getMessage());
        }
    }
    /**
     * 移除所有围栏。
     *
     * @param callback 回调：{success: boolean, msg: string}
     */
    @UniJSMethod(uiThread = true)
    public void removeAllFences(final UniJSCallback callback) {
        LogUtils.d(TAG, "removeAllFences");

        if (!isRunning || geoFenceClient == null) {
            invokeCallback(callback, false, "围栏监控未启动");
            return;
        }

        try {
            geoFenceClient.removeGeoFence();
            // GeoFenceClient.removeGeoFence() 无参方法移除所有围栏
            registeredFenceIds.clear();
            invokeCallback(callback, true, "所有围栏已移除");
            LogUtils.d(TAG, "所有围栏已移除");
        } catch (Exception e) {
            LogUtils.e(TAG, "移除所有围栏失败", e);
            invokeCallback(callback, false, "移除所有围栏失败: " + e.getMessage());
        }
    }
    // ========== 围栏客户端初始化 ==========
    private void initGeoFenceClient() {
        // Turns on enter, exit and stay triggers, so the receiver can see the three statuses that
        // fenceStatusToString names.
        geoFenceClient = new GeoFenceClient(CustomApp.getContext());
        geoFenceClient.setActivateAction(
                GeoFenceClient.GEOFENCE_IN
                        | GeoFenceClient.GEOFENCE_OUT
                        | GeoFenceClient.GEOFENCE_STAYED);

        // The listener only logs create results. Neither registeredFenceIds nor the JavaScript
        // replies depend on it.
        geoFenceClient.setGeoFenceListener(new GeoFenceListener() {
            @Override
            public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
                if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
                    LogUtils.d(TAG, "围栏创建成功，当前围栏数量: "
                            + (geoFenceList != null ? geoFenceList.size() : 0)
                            + ", customId=" + customId);
                } else {
                    LogUtils.e(TAG, "围栏创建失败，errorCode=" + errorCode + ", customId=" + customId);
                }
            }
        });

        // Links fence triggers to broadcasts with this action, which registerFenceReceiver listens
        // for. Both sides must use the same string.
        geoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
    }
    /**
     * 注册围栏广播接收器。
     */
    private void registerFenceReceiver() {
        // Runs on every fence broadcast: it checks the action, reads the status and ids from the
        // extras, debounces, then reports.
        fenceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!GEOFENCE_BROADCAST_ACTION.equals(intent.getAction())) return;

                Bundle bundle = intent.getExtras();
                if (bundle == null) return;

                // Bundle.getInt returns 0 when the event key is absent.
                int status = bundle.getInt("event");
                String customId = bundle.getString("customId");
                String fenceId = bundle.getString("fenceid");

                LogUtils.d(TAG, "围栏触发: customId=" + customId + ", fenceId=" + fenceId + ", status=" + status);

                // 去抖
                if (!shouldReportEvent(customId, status)) {
                    LogUtils.d(TAG, "围栏事件被去抖过滤: customId=" + customId + ", status=" + status);
                    return;
                }

                reportFenceEvent(customId, fenceId, status);
            }
        };

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        // the platform call that ContextCompat.registerReceiver makes (androidx.core here is 1.3.0, which lacks it)
        CustomApp.getContext().registerReceiver(fenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Failures, such as an unregistered receiver, are logged, and the reference is cleared anyway
     * so the next start registers a new receiver.
     */
    private void unregisterFenceReceiver() {
        if (fenceReceiver != null) {
            try {
                CustomApp.getContext().unregisterReceiver(fenceReceiver);
            } catch (Exception e) {
                LogUtils.e(TAG, "注销围栏广播接收器失败", e);
            }
            fenceReceiver = null;
        }
    }
    /**
     * 初始化独立的围栏 MQTT 客户端，用于围栏事件上报。
     *
     * @param userId 用户ID，用于生成唯一 clientId
     */
    private void initMqttClient(String userId) {
        // Appending userId and the current milliseconds gives each start its own clientId. The
        // persistent session requested in connectToMqtt therefore lasts only within one start.
        mqttServerUri = BuildConfig.MQTT_SERVER_URI;
        mqttClientId = "sany-fence-web" + userId + System.currentTimeMillis();
        LogUtils.d(TAG, "初始化围栏独立 MQTT, clientId=" + mqttClientId);

        try {
            // MemoryPersistence keeps in-flight QoS 1 state in memory only, so it ends with the
            // process. If construction fails, the method returns without throwing, and payloads
            // then stay in pendingMessages.
            mqttAsyncClient = new MqttAsyncClient(mqttServerUri, mqttClientId, new MemoryPersistence());
        } catch (MqttException e) {
            LogUtils.e(TAG, "初始化围栏 MQTT 客户端失败", e);
            return;
        }

        // The callback is set before connectToMqtt so the first connectComplete is not missed. It
        // fires on the first connect and on each automatic reconnect, and both flush the queue.
        mqttAsyncClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                LogUtils.d(TAG, "围栏 MQTT 连接完成: " + serverURI + ", reconnect=" + reconnect);
                flushPendingMessages();
            }

            @Override
            public void connectionLost(Throwable cause) {
                LogUtils.e(TAG, "围栏 MQTT 连接丢失, clientId=" + mqttClientId, cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // 围栏上报不需要订阅，忽略
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                // The message id identifies which QoS 1 publish the broker acknowledged.
                LogUtils.d(TAG, "围栏 MQTT 消息发送完成, tokenId=" + token.getMessageId());
            }
        });

        connectToMqtt();
    }
    /**
     * 上报围栏事件到服务端。
     *
     * @param customId 自定义围栏ID
     * @param fenceId  围栏ID
     * @param status   围栏状态（1=进入, 2=离开, 3=停留/在内）
     */
    private void reportFenceEvent(String customId, String fenceId, int status) {
        // 获取当前定位
        double[] loc = getCurrentLocation();

        // The payload's fenceId carries the customId that callers chose; the SDK fence id appears
        // only in the receiver's log. type is fixed at 1, and fenceStatus is the string form of
        // the SDK status.
        JSONObject data = new JSONObject();
        data.put("lat", loc[0]);
        data.put("lng", loc[1]);
        data.put("userId", userId);
        data.put("type", 1);
        data.put("time", getNowDate());
        data.put("fenceId", customId);
        data.put("fenceStatus", fenceStatusToString(status));

        String json = data.toJSONString();
        // Sent at once if connected; otherwise queued until the next connect.
        publishMqttMessage(json, LOCATION_TOPIC);
        LogUtils.d(TAG, "围栏事件已提交上报: " + json);
    }
    /**
     * 围栏去抖：与同一围栏上次上报的状态相同时不上报；
     * 状态变化但距上次上报不足 60 秒时也不上报。
     *
     * @return true 表示应该上报
     */
    private boolean shouldReportEvent(String customId, int status) {
        // Example for customId A: IN at 0 s has no history, so it is recorded and reported. IN
        // again at 10 s matches and is dropped. OUT at 30 s differs, but 30000 < 60000, so it is
        // dropped and the history stays IN at 0 s. OUT at 70 s is 70000 ms after the last accepted
        // report, so it is recorded and reported. Rejected events never update the maps.
        if (customId == null) return true;
        long now = System.currentTimeMillis();
        synchronized (lastReportedStatus) {
            // lastStatus is unboxed when compared with the int status below, so values are
            // compared, not references.
            Integer lastStatus = lastReportedStatus.get(customId);
            Long lastTime = lastReportedTime.get(customId);

            if (lastStatus == null || lastTime == null) {
                lastReportedStatus.put(customId, status);
                lastReportedTime.put(customId, now);
                return true;
            }
            // 状态未变化：不上报
            if (lastStatus == status) {
                return false;
            }
            // 状态变化：60 秒冷却
            if (now - lastTime < FENCE_EVENT_COOLDOWN_MS) {
                return false;
            }
            lastReportedStatus.put(customId, status);
            lastReportedTime.put(customId, now);
            return true;
        }
    }
    /**
     * 获取当前定位。
     * 不启动长期定位，通过 AMapLocationClient 获取最近一次已知定位，失败时返回 [0, 0]。
     *
     * @return [lat, lng]
     */
    private double[] getCurrentLocation() {
        // The client is destroyed before the result is checked, so each call creates and releases
        // its own client. A last known position can be older than the fence event it is attached
        // to.
        try {
            AMapLocationClient singleLocationClient = new AMapLocationClient(CustomApp.getContext());
            AMapLocation amapLocation = singleLocationClient.getLastKnownLocation();
            singleLocationClient.onDestroy();
            if (amapLocation != null) {
                return new double[]{
                        amapLocation.getLatitude(),
                        amapLocation.getLongitude()
                };
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "获取当前定位失败", e);
        }
        return new double[]{0, 0};
    }

    private String getNowDate() {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state. The time is
        // written in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date());
    }
    // ========== 工具方法 ==========
    private void invokeCallback(UniJSCallback callback, boolean success, String msg) {
        // Replies with success and msg. A null callback is allowed and means no reply, which
        // stopFenceMonitor(null) relies on during start.
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", success);
            result.put("msg", msg);
            callback.invoke(result);
        }
    }

    /**
     * Maps the three SDK statuses to report strings, and any other value to circle_outside. The
     * circle_ prefix is used for every fence type, because only the status is mapped.
     */
    private String fenceStatusToString(int status) {
        switch (status) {
            case GeoFence.STATUS_IN:
                return "circle_enter";
            case GeoFence.STATUS_OUT:
                return "circle_exit";
            case GeoFence.STATUS_STAYED:
                return "circle_inside";
            default:
                return "circle_outside";
        }
    }
}
