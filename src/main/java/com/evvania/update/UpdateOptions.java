package com.evvania.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * What to check for updates, where, and how.
 */
public abstract class UpdateOptions {

    public abstract Context getContext();

    /** The url that answers the latest version's information (JSON). */
    public abstract String getCheckUrl();

    public abstract UpdatePeriod getUpdatePeriod();

    public abstract boolean shouldCheckPackageName();

    public abstract boolean shouldForceUpdate();

    public abstract boolean shouldAutoUpdate();

    /** Whether a download replaces an earlier file of the same name. */
    public abstract boolean shouldOverWrite();

    public abstract boolean shouldCheckUpdate();

    /** The installed version the server's is compared with (default: the app's versionCode). */
    public int getLocalVersionCode() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The folder downloads go to. */
    public File getDownloadDirectory() {
        File dir = getContext().getExternalFilesDir("update");
        return dir != null ? dir : new File(getContext().getFilesDir(), "update");
    }

    /** Key under which this option's last check and skipped version are kept. */
    public String getKey() {
        return getCheckUrl();
    }
}
