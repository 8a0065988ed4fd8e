package com.zendador.cloud.platform.strategy.core.bean;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.net.Uri;

/** What a status-bar notification of the app shows (remote diagnosis requests) and how: its channel, texts, icons, sound, and the intent it opens. */
public class NotificationBean {
    private int notificationId = 1001;
    private String noticId = "remote_diagnosis";
    private String noticName = "Remote diagnosis";
    private int noticImportance = NotificationManager.IMPORTANCE_DEFAULT;
    private String noticContentTitle;
    private String noticContentInfo;
    private String noticTickerInfo;
    private int noticIcon;
    private int noticLog;
    private int smallIcon = android.R.drawable.stat_notify_chat;
    private int largeIcon = android.R.drawable.sym_def_app_icon;
    private Uri soundPath;
    private boolean openOngoing;
    private boolean autoCancel = true;
    /** By default the notification shows while the app runs in the background (NotificManagerUtil shows none otherwise). */
    private boolean checkRunningApk = true;
    private boolean checkRunningForeground = true;
    private int intentRequestCode;
    private int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNoticId() {
        return noticId;
    }

    public void setNoticId(String noticId) {
        this.noticId = noticId;
    }

    public String getNoticName() {
        return noticName;
    }

    public void setNoticName(String noticName) {
        this.noticName = noticName;
    }

    public int getNoticImportance() {
        return noticImportance;
    }

    public void setNoticImportance(int noticImportance) {
        this.noticImportance = noticImportance;
    }

    public String getNoticContentTitle() {
        return noticContentTitle;
    }

    public void setNoticContentTitle(String noticContentTitle) {
        this.noticContentTitle = noticContentTitle;
    }

    public String getNoticContentInfo() {
        return noticContentInfo;
    }

    public void setNoticContentInfo(String noticContentInfo) {
        this.noticContentInfo = noticContentInfo;
    }

    public String getNoticTickerInfo() {
        return noticTickerInfo;
    }

    public void setNoticTickerInfo(String noticTickerInfo) {
        this.noticTickerInfo = noticTickerInfo;
    }

    public int getNoticIcon() {
        return noticIcon;
    }

    public void setNoticIcon(int noticIcon) {
        this.noticIcon = noticIcon;
    }

    public int getNoticLog() {
        return noticLog;
    }

    public void setNoticLog(int noticLog) {
        this.noticLog = noticLog;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Uri getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(Uri soundPath) {
        this.soundPath = soundPath;
    }

    public boolean isOpenOngoing() {
        return openOngoing;
    }

    public void setOpenOngoing(boolean openOngoing) {
        this.openOngoing = openOngoing;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public boolean isCheckRunningApk() {
        return checkRunningApk;
    }

    public void setCheckRunningApk(boolean checkRunningApk) {
        this.checkRunningApk = checkRunningApk;
    }

    public boolean isCheckRunningForeground() {
        return checkRunningForeground;
    }

    public void setCheckRunningForeground(boolean checkRunningForeground) {
        this.checkRunningForeground = checkRunningForeground;
    }

    public int getIntentRequestCode() {
        return intentRequestCode;
    }

    public void setIntentRequestCode(int intentRequestCode) {
        this.intentRequestCode = intentRequestCode;
    }

    public int getIntentFlags() {
        return intentFlags;
    }

    public void setIntentFlags(int intentFlags) {
        this.intentFlags = intentFlags;
    }
}
