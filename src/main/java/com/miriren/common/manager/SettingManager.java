package com.miriren.common.manager;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;
import com.miriren.common.entity.proto.Enums;

/**
 * Java front for native settings. Directory and path getters return the native strings unchanged.
 * Server and environment setters forward their values.
 */
public class SettingManager {

    /**
     * @brief 获取app根目录
     *@return 同步调用，返回相关目录
     */
    public String getRootDir(){
        // The string is passed through as is. No existence check is made on the directory.
        return nativeGetRootDir();
    }

    /**
     * @brief 获取icon存储目录
     * @return 同步调用，返回相关目录
     */
    public String getIconDir(){
        return nativeGetIconDir();
    }

    /**
     * @brief 获取配置文件存储目录
     * @return 同步调用，返回相关目录
     */
    public String getConfigDir() {
        return nativeGetConfigDir();
    }

    /**
     * @brief 获取录音文件存储目录
     * @return 同步调用，返回相关目录
     */
    public String getRecordDir(){
        return nativeGetRecordDir();
    }

    /**
     * @brief 获取数据库存储目录
     * @return 同步调用，返回相关目录
     */
    public String getDatabaseDir(){
        return nativeGetDatabaseDir();
    }

    /**
     * @brief 获取日志存储目录
     * @return 同步调用，返回相关目录
     */
    public String getLogsDir() {
        return nativeGetLogsDir();
    }

    /**
     * @brief 获取照片存储目录
     * @return 同步调用，返回相关目录
     */
    public String getPhotoDir() {
        return nativeGetPhotoDir();
    }

    /**
     * @brief 获取渠道存储目录
     * @return 同步调用，返回相关目录
     */
    public String getChannelDir() {
        return nativeGetChannelDir();
    }

    /**
     * @brief 获取下载目录
     * @return 同步调用，返回相关目录
     */
    public String getDownloadDir() {
        return nativeGetDownloadDir();
    }

    /**
     * @brief 获取ar设计文件(*.ard)存储目录
     * @return 同步调用，返回相关目录
     */
    public String getARDataDir() {
        return nativeGetARDataDir();
    }

    /**
     * @brief 获取服务器配置信息
     * @return 同步调用， EntityOuterClass.Entity.ServerConfigInfo类型
     */
    public EntityOuterClass.Entity.ServerConfigInfo getServerConfigInfo() {
        // This is a synchronous read of the current server configuration.
        byte[] data = nativeGetServerConfigInfo();
        if (data != null) {
            try {
                return EntityOuterClass.Entity.ServerConfigInfo.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // Null means either no native data or bytes that did not parse.
        return null;

    }

    /**
     * @brief 设置服务器地址配置信息
     * @param sdkType 地址类型
     * @param address 制定地址
     * @param port 制定端口，若为空将自动使用类型下的默认端口
     * @return 无
     */
    public void setServerConfigInfo(@NonNull Enums.ProtocolType sdkType,
                                    @NonNull String address,
                                    @NonNull String port) {

        // This sends the enum's declaration position, not any number the enum may carry.
        // Reordering ProtocolType constants changes the value native code receives.
        nativeSetServerConfigInfo(sdkType.ordinal(), address, port);
    }

    /**
     * @brief 恢复默认服务器地址配置信息
     * @return 同步调用
     */
    public void restoreServerConfig(){
        // This is a synchronous reset. No listener is involved.
        nativeRestoreServerConfig();
    }

    /**
     * @brief 获取当前日志存储路径
     * @return 返回当前使用的日志存储路径
     */
    public String getCurrentLogPath(){
        // The current log path is returned unchanged from native code.
        return nativeGetCurrentLogPath();
    }


    /**
     * @brief 获取agora日志存储路径
     * @return 返回agora使用的日志存储路径
     */
    public String getAgoraLogPath() {
        return nativeAgoraLogPath();
    }

    /**
     * @brief 获取hisrtc日志存储路径
     * @return 返回hisrtc使用的日志存储路径
     */
    public String getHisrtcLogPath() {
        return nativeHisrtcLogPath();
    }

    /**
     * @brief 获取leiartc日志存储路径
     * @return 返回leiartc使用的日志存储路径
     */
    public String getLeiartcLogPath() {
        return nativeLeiartcLogPath();
    }

    /**
     * @brief 获取leiapush日志存储路径
     * @return 返回leiapush使用的日志存储路径
     */
    public String getLeiapushLogPath() {
        return nativeLeiapushLogPath();
    }

    /**
     * @brief 设置应用设备类型，是否是平板
     * @param isTablet true为平板，false为手机
     * @return 无
     */
    public void setDeviceType(boolean isTablet) {
        // This only forwards the flag. Nothing is stored on the Java side.
        nativeSetDeviceType(isTablet);
    }

    /**
     * @brief 设置当前服务器环境
     * @param runningEnv 运行环境
     * @param domain 当自定义环境时，需要参入对应环境的域名。
     * @return 无
     */
    public void setRunningEnv(int runningEnv, @NonNull String domain){
        // Per the method doc, domain matters only for a custom environment. It is forwarded even
        // when empty.
        nativeSetRunningEnv(runningEnv, domain);
    }

    /**
     * @brief 设置当前服务器环境
     * @param runningEnv 运行环境
     * @return 无
     */
    public void setRunningEnv(int runningEnv) {
        // The single-argument form always sends an empty domain.
        nativeSetRunningEnv(runningEnv, "");
    }

    /**
     * @brief 获取当前运行环境
     * @return 返回当前使用的环境类型
     */
    public int getRunningEnv(){
        // This returns the raw native int. It is not mapped to any enum here.
        return nativeGetRunningEnv();
    }

    /**
     * @brief 获取当前域名
     * @return 返回当前使用的域名
     */
    public String getServerDomain() {
        return nativeGetServerDomain();
    }

    private native String nativeGetRootDir();
    private native String nativeGetIconDir();
    private native String nativeGetConfigDir();
    private native String nativeGetRecordDir();
    private native String nativeGetDatabaseDir();
    private native String nativeGetLogsDir();
    private native String nativeGetPhotoDir();
    private native String nativeGetChannelDir();
    private native String nativeGetDownloadDir();
    private native String nativeGetARDataDir();
    private native byte[] nativeGetServerConfigInfo();
    private native void nativeSetServerConfigInfo(int sdkType, String address, String port);
    private native void nativeRestoreServerConfig();

    private native String nativeGetCurrentLogPath();
    private native String nativeAgoraLogPath();
    private native String nativeHisrtcLogPath();
    private native String nativeLeiartcLogPath();
    private native String nativeLeiapushLogPath();

    private native void nativeSetDeviceType(boolean isTablet);
    private native void nativeSetRunningEnv(int env, String domain);
    private native int nativeGetRunningEnv();
    private native String nativeGetServerDomain();

}
