/*
 * Wraps one process-wide Paho asynchronous MQTT client. init builds the client with in-memory
 * persistence and a callback, then connect hands the connection call to a single-thread executor.
 * A volatile connected flag is written by the connect listener and by the callback's
 * connectComplete and connectionLost. Publish, subscribe and unsubscribe act only while that flag
 * is true. close disconnects, shuts the executor down and drops the client, and connect rebuilds
 * the executor, so the expected order is init, then messaging calls, then close.
 */
package com.fenretec.tshop.utils

import android.util.Log
import com.fenretec.tshop.BuildConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * MQTT客户端工具类
 * 提供连接、发布、订阅等功能
 */
object MqttUtil {

    private const val TAG = "MqttUtil"

    // MQTT 客户端实例
    private var mqttAsyncClient: MqttAsyncClient? = null

    // 连接状态
    @Volatile
    private var isConnected = false

    // 服务器地址
    private var mqttServerUri = ""

    // 客户端ID
    private var mqttClientId = ""

    // 单线程池用于异步操作
    private var mqttExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 检查MQTT连接状态
     * @return 是否已连接
     */
    fun isConnected(): Boolean {
        // Returns the flag as last set by a listener, callback or disconnect; it does not query
        // the client itself.
        return isConnected
    }

    /**
     * 初始化 MQTT 客户端并建立连接
     */
    fun init() {
        // 避免重复初始化
        if (mqttAsyncClient != null) {
            // A client that exists and is flagged connected is reused unchanged; any other
            // existing client is torn down before a new one is built.
            if (isConnected) {
                Log.d(TAG, "检测到已存在的 MQTT 客户端，并且已经连接，无需再次初始化")
                return
            } else {
                Log.d(TAG, "检测到已存在的 MQTT 客户端，但是未来连接，先关闭旧连接")
                // close() also shuts down the executor and clears the client; connect() rebuilds
                // the executor. A client caught mid-connect cannot be closed; it is kept, its connect
                // still running, rather than left running beside a new one.
                close()
                // close() catches and only logs its own exceptions, so checking this field is the
                // only way to see that teardown stopped before the client was cleared.
                if (mqttAsyncClient != null) return
            }
        }

        // 设置服务器地址
        mqttServerUri = BuildConfig.MQTT_SERVER_URI
        // Each init registers under a new time-based ID, so broker-side session state from an
        // earlier client is not picked up; two inits in the same millisecond would share an ID.
        mqttClientId = System.currentTimeMillis().toString()
        Log.d(TAG, "初始化 MQTT 客户端：serverUri=$mqttServerUri, clientId=$mqttClientId")
        
        // If the constructor throws, for example on a malformed server URI, the field stays null
        // and the failure is only logged.
        try {
            // 使用内存持久化
            mqttAsyncClient = MqttAsyncClient(mqttServerUri, mqttClientId, MemoryPersistence())

            // 设置 MQTT 回调
            mqttAsyncClient?.setCallback(object : MqttCallbackExtended {
                // With automatic reconnect enabled, this also runs after each reconnect, so the
                // flag recovers after connectionLost without connect() being called again.
                override fun connectComplete(reconnect: Boolean, serverURI: String) {
                    Log.d(TAG, "MQTT 连接完成：serverURI=$serverURI, reconnect=$reconnect")
                    isConnected = true
                }

                override fun connectionLost(cause: Throwable?) {
                    isConnected = false
                    Log.e(TAG, "MQTT 连接丢失：clientId=$mqttClientId", cause)
                }

                // Messages on subscribed topics go only to this log and are not passed to any
                // caller.
                override fun messageArrived(topic: String?, message: MqttMessage?) {
                    Log.d(TAG, "收到 MQTT 消息：topic=$topic, message=$message")
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {
                    Log.d(TAG, "MQTT 消息发送完成，tokenId=${token?.messageId}")
                }
            })

            Log.d(TAG, "MQTT 客户端初始化成功")

            // 自动连接
            connect();
        } catch (e: Exception) {
            Log.e(TAG, "MQTT 客户端初始化失败", e)
        }
    }

    /**
     * 异步执行连接操作
     * @param autoReconnect 是否自动重连（默认为true）
     * @param cleanSession 是否清除会话（默认为false）
     */
    fun connect(autoReconnect: Boolean = true, cleanSession: Boolean = false) {
        if (mqttAsyncClient == null) {
            Log.e(TAG, "MQTT 客户端未初始化，无法连接")
            return
        }

        Log.d(TAG, "开始连接 MQTT 服务器：$mqttServerUri, clientId=$mqttClientId")

        // close() 会关闭线程池，重新连接前需要重建
        if (mqttExecutor.isShutdown) {
            mqttExecutor = Executors.newSingleThreadExecutor()
        }

        // The executor thread only issues the call; Paho's connect returns at once and reports the
        // result later through the listener below.
        mqttExecutor.execute {
            Log.d(TAG, "MQTT 连接线程运行中，线程名：${Thread.currentThread().name}")
            // Apart from these two flags, the options keep Paho's defaults, so no credentials are
            // sent and the library's default keep-alive and timeout apply.
            val options = MqttConnectOptions().apply {
                // 自动重连
                isAutomaticReconnect = autoReconnect
                // 是否清除会话
                this.isCleanSession = cleanSession
            }

            try {
                mqttAsyncClient?.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Log.d(TAG, "MQTT 连接成功 - clientId=$mqttClientId")
                        isConnected = true
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Log.e(TAG, "MQTT 连接失败 - clientId=$mqttClientId", exception)
                        isConnected = false
                    }
                })
            } catch (e: MqttException) {
                Log.e(TAG, "MQTT 连接异常：${e.message}", e)
                // Paho throws here when the client is already connected or a connect is in
                // progress, so the flag is resynced from the client's real state instead of being
                // forced to false.
                isConnected = mqttAsyncClient?.isConnected == true
            }
        }
    }

    /**
     * 发布消息
     * @param topic 主题
     * @param msg 消息内容
     * @param qos 服务质量：0-最多一次，1-至少一次，2-恰好一次
     * @param retained 是否保留消息
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    fun publishMessage(
        topic: String,
        msg: String,
        qos: Int = 1,
        retained: Boolean = false,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        if (mqttAsyncClient == null) {
            Log.w(TAG, "MQTT 客户端未初始化，正在自动初始化...")
            return
        }

        // Both guards return without calling onFailure, so the caller learns of these cases only
        // from the log.
        if (!isConnected) {
            Log.w(TAG, "MQTT 客户端未连接，正在自动连接...")
            return
        }

        publishMessageInternal(topic, msg, qos, retained, onSuccess, onFailure)
    }

    /**
     * 内部发布消息方法
     */
    private fun publishMessageInternal(
        topic: String,
        msg: String,
        qos: Int,
        retained: Boolean,
        onSuccess: (() -> Unit)?,
        onFailure: ((Throwable) -> Unit)?
    ) {
        try {
            val message = MqttMessage().apply {
                // Kotlin's toByteArray encodes as UTF-8. A qos outside 0 to 2 makes the setter
                // throw, and that exception reaches onFailure through the catch below.
                payload = msg.toByteArray()
                this.qos = qos
                isRetained = retained
            }

            // When the listener reports success depends on qos: for 0 once the message is sent,
            // for 1 after the broker acknowledges it, and for 2 after the full handshake
            // completes.
            mqttAsyncClient?.publish(topic, message, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.d(TAG, "MQTT 消息发布成功：$msg")
                    onSuccess?.invoke()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e(TAG, "MQTT 消息发布失败：$msg, 错误：", exception)
                    // A null exception is replaced so that onFailure always receives a Throwable.
                    onFailure?.invoke(exception ?: Exception("未知错误"))
                }
            })
            Log.d(TAG, "MQTT 消息发布请求已发送, topic = $topic")
        } catch (e: Exception) {
            Log.e(TAG, "发布 MQTT 消息失败", e)
            onFailure?.invoke(e)
        }
    }

    /**
     * 订阅主题
     * @param topic 主题
     * @param qos 服务质量
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    fun subscribe(
        topic: String,
        qos: Int = 1,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        // Unlike publishMessage, this guard reports the refusal through onFailure with an
        // IllegalStateException.
        if (mqttAsyncClient == null || !isConnected) {
            Log.e(TAG, "MQTT 客户端未初始化或未连接，无法订阅主题")
            onFailure?.invoke(IllegalStateException("MQTT 客户端未初始化或未连接"))
            return
        }

        Log.d(TAG, "订阅主题：$topic")
        try {
            // The call returns at once; the listener fires once the broker answers the subscribe
            // request, or when the request fails.
            mqttAsyncClient?.subscribe(topic, qos, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.d(TAG, "订阅主题成功：$topic")
                    onSuccess?.invoke()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e(TAG, "订阅主题失败：$topic", exception)
                    onFailure?.invoke(exception ?: Exception("未知错误"))
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "订阅主题失败", e)
            onFailure?.invoke(e)
        }
    }

    /**
     * 取消订阅主题
     * @param topic 主题
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    fun unsubscribe(
        topic: String,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        if (mqttAsyncClient == null || !isConnected) {
            Log.e(TAG, "MQTT 客户端未初始化或未连接，无法取消订阅")
            onFailure?.invoke(IllegalStateException("MQTT 客户端未初始化或未连接"))
            return
        }

        Log.d(TAG, "取消订阅主题：$topic")
        try {
        mqttAsyncClient?.unsubscribe(topic, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.d(TAG, "取消订阅成功：$topic")
                    onSuccess?.invoke()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e(TAG, "取消订阅失败：$topic", exception)
                    onFailure?.invoke(exception ?: Exception("未知错误"))
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "取消订阅失败", e)
            onFailure?.invoke(e)
        }
    }

    /**
     * 断开 MQTT 连接
     */
    fun disconnect() {
        // Uses the client's live state rather than the flag, so a stale flag cannot cause a
        // disconnect call on a client that is not connected.
        if (mqttAsyncClient?.isConnected == true) {
            try {
                // This async disconnect returns a token without waiting, so the flag is cleared
                // when the request is issued, not when it completes.
                mqttAsyncClient?.disconnect()
                Log.d(TAG, "MQTT 断开连接成功")
                isConnected = false
            } catch (e: MqttException) {
                Log.e(TAG, "MQTT 断开连接失败", e)
            }
        } else {
            Log.d(TAG, "MQTT 客户端未连接，无需断开")
        }
    }

    /**
     * 关闭 MQTT 客户端
     * 包括断开连接并释放资源
     */
    fun close() {
        // If any step throws, the remaining steps are skipped and the client field keeps its
        // value, which init checks before it builds a new client.
        try {
            disconnect()

            // 关闭线程池
            if (!mqttExecutor.isShutdown) {
                // shutdown() still lets a connect task that is already queued run; new tasks run
                // only after connect() creates a fresh executor.
                mqttExecutor.shutdown()
            }

            // Paho refuses to close a client that is still connected or connecting and throws
            // before the field below is cleared.
            mqttAsyncClient?.close()
            mqttAsyncClient = null
            
            Log.d(TAG, "MQTT 客户端已关闭")
        } catch (e: Exception) {
            Log.e(TAG, "关闭 MQTT 客户端失败", e)
        }
    }

    /**
     * 获取 MQTT 客户端实例
     * @return MqttAsyncClient 实例
     */
    fun getClient(): MqttAsyncClient? {
        // Callers get the live instance and can change it without updating this object's connected
        // flag; it is null before init and after a successful close.
        return mqttAsyncClient
    }
}
