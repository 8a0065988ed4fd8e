package com.evvania.update.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.evvania.update.utils.ResourceUtils;

/**
 * Asks the user (a dialog) whether to download a new version, then downloads it and installs an
 * APK; a skipped version is not offered again.
 */
public abstract class DefaultUpdateListener extends AbstractUpdateListener {

    @Override
    public void onShowUpdateUI(UpdateInfo updateInfo) {
        askQuestion(updateInfo);
    }

    @Override
    public void onShowNoUpdateUI() {
    }

    @Override
    public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress) {
        if (progress == 100 && updateInfo.isInstallApk()) {
            UpdateManager.install(getContext(), UpdateManager.getInstance().getDownloadFile(updateInfo, options));
        }
    }

    protected void askQuestion(final UpdateInfo updateInfo) {
        Context context = getContext();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(ResourceUtils.getStringId(context, "autoupdate_update_tips"))
                .setMessage(updateInfo.getUpdateTips())
                .setPositiveButton(ResourceUtils.getStringId(context, "autoupdate_confirm"), (d, w) -> informUpdate(updateInfo));
        if (!updateInfo.isForceUpdate()) {
            builder.setNegativeButton(ResourceUtils.getStringId(context, "autoupdate_cancel"), (d, w) -> informCancel(updateInfo))
                    .setNeutralButton(ResourceUtils.getStringId(context, "autoupdate_skip"), (d, w) -> informSkip(updateInfo));
        }
        builder.setCancelable(!updateInfo.isForceUpdate()).show();
    }

    protected void informUpdate(UpdateInfo updateInfo) {
        UpdateManager.getInstance().download(updateInfo, getUpdateOptions(), this);
    }

    protected void informCancel(UpdateInfo updateInfo) {
        if (updateInfo.isForceUpdate()) exitApp();
    }

    protected void informSkip(UpdateInfo updateInfo) {
        UpdateManager.getInstance().skipVersion(getUpdateOptions(), updateInfo);
    }

    /** A forced update that was refused: the app closes. */
    public void exitApp() {
        Context context = getContext();
        if (context instanceof Activity) ((Activity) context).finishAffinity();
    }
}
