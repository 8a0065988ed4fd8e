package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zendador.sdk.update.UpdateType;

/** Updates of this Android client: its version is the installed package's; the download may be installed at once. */
public class AndroidClientUpdateOptions extends DefaultUpdateOptions {
    private boolean installApk = true;

    public AndroidClientUpdateOptions(Context context, UpdateType updateType) {
        super(context, updateType);
    }

    public boolean isInstallApk() {
        return installApk;
    }

    public void setInstallApk(boolean installApk) {
        this.installApk = installApk;
    }

    private PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getLocalVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @Override
    public int getLocalVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
