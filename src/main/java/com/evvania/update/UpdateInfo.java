package com.evvania.update;

/**
 * What the update server reports about the latest version.
 */
public abstract class UpdateInfo {

    public abstract String getAppName();

    public abstract String getAppDescription();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract boolean isForceUpdate();

    /** Where the new version is downloaded from. */
    public abstract String getApkUrl();

    public abstract String getUpdateTips();

    public abstract boolean isInstallApk();

    public abstract String getPackageName();

    public abstract boolean isAutoUpdate();
}
