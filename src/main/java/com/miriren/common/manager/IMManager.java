package com.miriren.common.manager;

/**
 * Java front for the native IM connection.
 */
public class IMManager {

    /**
     * @brief IM连接状态
     * @param IM_UNCONNECT_STATE IM未连接
     * @param IM_CONNECTING_STATE IM链接中
     * @param IM_WAIT_FOR_CONFIRM IM链接等待确认
     * @param IM_CONNECTED_STATE IM链接成功
     * @param IM_CONNECT_FAILED_STATE IM链接失败
     * @param IM_CONNECT_LOST_STATE IM连接断开
     * @param IM_HAS_KICKOUT_STATE 账号在其他设备登录，被踢下线
     * @param IM_TOKEN_EXPIRED_STATE IM链接时token过期或者失效
     */
    public enum IMState {
    /**
     * getIMState maps the native int to a constant by declaration position, so reordering or
     * inserting constants changes what each native value means. For example, 3 maps to
     * IM_CONNECTED_STATE.
     */
    IM_UNCONNECT_STATE
        ,IM_CONNECTING_STATE
        ,IM_WAIT_FOR_CONFIRM
        ,IM_CONNECTED_STATE
        ,IM_CONNECT_FAILED_STATE
        ,IM_CONNECT_LOST_STATE
        ,IM_HAS_KICKOUT_STATE
        ,IM_TOKEN_EXPIRED_STATE
    }

    /**
     * @brief IM保活类型
     * @param BACKGROUND 后台类型
     * @param ACTIVE 普通类型
     * @param EFFECTIVE 优先类型
     */
    public enum IMKeepAliveType {
        /**
         * setKeepAliveType takes a plain int, so nothing here ties these constants to the value
         * that reaches native code.
         */
        BACKGROUND,
        ACTIVE,
        EFFECTIVE
    }

    /**
     * @brief 设置保活状态
     * @param keepAliveType 保活具体信与Im连接状态有关，IMState。
    在前台活跃设置为tcm_process_active，在后台且想在3分钟左右处理后台任务设置为tcm_process_background，
    需要长时间在后台处理操作，设置为tcm_process_effective
     */
    public void setKeepAliveType(int keepAliveType) {
        // The int is forwarded unchanged and not range-checked.
        nativeSetKeepAliveType(keepAliveType);
    }

    public IMState getIMState(){
        // The native value is used directly as an array index. Anything below 0 or at least 8
        // throws ArrayIndexOutOfBoundsException.
        return IMState.values()[nativeGetIMState()];
    }

    /**
     * @brief 连接IM服务器（异步调用）
     * @return 无返回值, 请通过监听回调函数{@link IIMListener#onLoginStatusChanged(int, int)}获取
     */
    @Deprecated
    public void connectIM() {
        // This is the same as connectIM(false).
        connectIM(false);
    }

    /**
     * @brief 连接即时通讯
     * @param needToken 是否需要token
     * @return 连接状态变化通过状态IMState的回调方式回调：IM_CONNECTING_STATE -> IM_WAIT_FOR_CONFIRM -> IM_CONNECTED_STATE/IM_CONNECT_FAILED_STATE
     */
    public void connectIM(boolean needToken) {
        nativeConnectIM(needToken);
    }

    /**
     * @brief 断开即时通讯连接
     * @return 断开连接，退出登录
     */
    public void disconnectIM() {
        nativeDisconnectIM();
    }

    /**
     * @brief 双重确认（在IM_WAIT_FOR_CONFIRM状态下使用）
     * @return 在IM_WAIT_FOR_CONFIRM状态下才能生效，否则没有任何作用
     */
    public void secondConfirm() {
        // This only forwards the call. Per the method doc, it has an effect only in
        // IM_WAIT_FOR_CONFIRM.
        nativeSecondConfirm();
    }

    /**
     * @brief 更新接收Apns推送的token
     * @return 同步调用。
     */
    public void updateApnsDeviceToken(String deviceToken) {
        // deviceToken is forwarded without a null check.
        nativeUpdateDeviceToken(deviceToken);
    }

    /**
     * @brief 处理长链接推送的通知
     * @param jsonPush 推送消息
     * @return 同步调用，返回处理结果.
     */
    public boolean handlePushNotify(String jsonPush) {
        // The boolean comes straight from native code.
        return nativeHandlePushNotify(jsonPush);
    }

    private native void nativeSetKeepAliveType(int keepAliveType);
    private native int nativeGetIMState();

    private native void nativeConnectIM(boolean needToken);

    private native void nativeDisconnectIM();

    private native void nativeSecondConfirm();

    private native void nativeUpdateDeviceToken(String deviceToken);

    private native boolean nativeHandlePushNotify(String jsonPush);
}
