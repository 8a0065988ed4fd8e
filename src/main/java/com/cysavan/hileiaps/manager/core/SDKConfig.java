package com.cysavan.hileiaps.manager.core;

import com.cysavan.hileiaps.manager.interfaces.IFloatPermission;
import com.cysavan.hileiaps.navigation.NavigatorEngine;
import com.cysavan.hileiaps.net.model.ContactResponse;

/**
 * The SDK's settings: the server's app key and secret, the signed-in user (currentInfo) and its
 * token, the call options and the intervals of the keep-alive requests (milliseconds).
 */
public class SDKConfig {
    private ContactResponse currentInfo = new ContactResponse();
    private NavigatorEngine navigatorEngine;
    private IFloatPermission floatPermission;
    private String token = "";
    private String appKey = "";
    private String secret = "";
    private String loginPassword = "";
    private String packageName = "";
    private String productName = "";
    private String sentryDSN = "";
    private boolean aesMode = false;
    private boolean uploadLog = false;
    private boolean debugModel = false;
    private boolean sdkRequestFloat = false;
    private boolean needScreenShare = true;
    private boolean autoAnswerEnabled = false;
    private boolean vibrateOnOff = true;
    private boolean remoteHighLowStream = false;
    private boolean autoTest = false;
    private boolean aecOnOff = true;
    private boolean sendErrorEvent = true;
    private boolean needUploadDeviceInfo = true;
    private int calleeTimeoutCount = 60;
    private int timeoutCount = 60;
    private int volume = 100;
    private int lastConferenceId = -1;
    private int mFlags = 0;
    private long sniffConferenceTime = 3L;
    private long uploadDeviceTime = 600L;
    private long updateTickTime = 60L;
    private boolean isForegroundService = true;

    public ContactResponse getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(ContactResponse currentInfo) {
        this.currentInfo = currentInfo;
    }

    public NavigatorEngine getNavigatorEngine() {
        return navigatorEngine;
    }

    public void setNavigatorEngine(NavigatorEngine navigatorEngine) {
        this.navigatorEngine = navigatorEngine;
    }

    public IFloatPermission getFloatPermission() {
        return floatPermission;
    }

    public void setFloatPermission(IFloatPermission floatPermission) {
        this.floatPermission = floatPermission;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSentryDSN() {
        return sentryDSN;
    }

    public void setSentryDSN(String sentryDSN) {
        this.sentryDSN = sentryDSN;
    }

    public boolean getAesMode() {
        return aesMode;
    }

    public void setAesMode(boolean aesMode) {
        this.aesMode = aesMode;
    }

    public boolean getUploadLog() {
        return uploadLog;
    }

    public void setUploadLog(boolean uploadLog) {
        this.uploadLog = uploadLog;
    }

    public boolean getDebugModel() {
        return debugModel;
    }

    public void setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
    }

    public boolean getSdkRequestFloat() {
        return sdkRequestFloat;
    }

    public void setSdkRequestFloat(boolean sdkRequestFloat) {
        this.sdkRequestFloat = sdkRequestFloat;
    }

    public boolean getNeedScreenShare() {
        return needScreenShare;
    }

    public void setNeedScreenShare(boolean needScreenShare) {
        this.needScreenShare = needScreenShare;
    }

    public boolean getAutoAnswerEnabled() {
        return autoAnswerEnabled;
    }

    public void setAutoAnswerEnabled(boolean autoAnswerEnabled) {
        this.autoAnswerEnabled = autoAnswerEnabled;
    }

    public boolean getVibrateOnOff() {
        return vibrateOnOff;
    }

    public void setVibrateOnOff(boolean vibrateOnOff) {
        this.vibrateOnOff = vibrateOnOff;
    }

    public boolean getRemoteHighLowStream() {
        return remoteHighLowStream;
    }

    public void setRemoteHighLowStream(boolean remoteHighLowStream) {
        this.remoteHighLowStream = remoteHighLowStream;
    }

    public boolean getAutoTest() {
        return autoTest;
    }

    public void setAutoTest(boolean autoTest) {
        this.autoTest = autoTest;
    }

    public boolean getAecOnOff() {
        return aecOnOff;
    }

    public void setAecOnOff(boolean aecOnOff) {
        this.aecOnOff = aecOnOff;
    }

    public boolean getSendErrorEvent() {
        return sendErrorEvent;
    }

    public void setSendErrorEvent(boolean sendErrorEvent) {
        this.sendErrorEvent = sendErrorEvent;
    }

    public boolean getNeedUploadDeviceInfo() {
        return needUploadDeviceInfo;
    }

    public void setNeedUploadDeviceInfo(boolean needUploadDeviceInfo) {
        this.needUploadDeviceInfo = needUploadDeviceInfo;
    }

    public int getCalleeTimeoutCount() {
        return calleeTimeoutCount;
    }

    public void setCalleeTimeoutCount(int calleeTimeoutCount) {
        this.calleeTimeoutCount = calleeTimeoutCount;
    }

    public int getTimeoutCount() {
        return timeoutCount;
    }

    public void setTimeoutCount(int timeoutCount) {
        this.timeoutCount = timeoutCount;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getLastConferenceId() {
        return lastConferenceId;
    }

    public void setLastConferenceId(int lastConferenceId) {
        this.lastConferenceId = lastConferenceId;
    }

    public int getMFlags() {
        return mFlags;
    }

    public void setMFlags(int mFlags) {
        this.mFlags = mFlags;
    }

    public long getSniffConferenceTime() {
        return sniffConferenceTime;
    }

    public void setSniffConferenceTime(long sniffConferenceTime) {
        this.sniffConferenceTime = sniffConferenceTime;
    }

    public long getUploadDeviceTime() {
        return uploadDeviceTime;
    }

    public void setUploadDeviceTime(long uploadDeviceTime) {
        this.uploadDeviceTime = uploadDeviceTime;
    }

    public long getUpdateTickTime() {
        return updateTickTime;
    }

    public void setUpdateTickTime(long updateTickTime) {
        this.updateTickTime = updateTickTime;
    }

    public boolean isForegroundService() {
        return isForegroundService;
    }

    public void setForegroundService(boolean foregroundService) {
        isForegroundService = foregroundService;
    }
}
