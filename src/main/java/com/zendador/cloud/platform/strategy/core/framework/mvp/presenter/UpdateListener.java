package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.evvania.update.listener.DefaultUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.update.UpdateType;

/**
 * Hears one update check of the upgrade presenter: asks whether to download a new version, keeps
 * the downloaded file in the upgrade records and hands it on (onDownloadComplete). No update, a
 * refused or skipped one and an error go on with nextAction.
 */
public class UpdateListener extends DefaultUpdateListener {
    protected final Context context;
    protected final DefaultUpdateOptions updateOptions;
    /** Whether a failed check is shown to the user too. */
    protected final boolean isShowUi;
    protected ExecuteConsumer nextAction;
    protected final UpgradeInfoEntity upgradeInfo = new UpgradeInfoEntity();
    private boolean isCheckUpdate;
    private boolean isDownloaded;

    public UpdateListener(Context context, DefaultUpdateOptions updateOptions, boolean isShowUi, ExecuteConsumer nextAction) {
        this.context = context;
        this.updateOptions = updateOptions;
        this.isShowUi = isShowUi;
        this.nextAction = nextAction;
        long now = System.currentTimeMillis();
        upgradeInfo.setCreateTime(now);
        upgradeInfo.setUpdateTime(now);
        upgradeInfo.setOptionKey(updateOptions.getOptionKey());
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onStart() {
        isCheckUpdate = false;
        isDownloaded = false;
    }

    @Override
    public void onShowNoUpdateUI() {
        next();
    }

    @Override
    public void onShowUpdateUI(UpdateInfo updateInfo) {
        isCheckUpdate = true;
        upgradeInfo.setUpdateInfo(updateInfo);
        upgradeInfo.setFilePath(UpdateManager.getInstance().getDownloadFile(updateInfo, updateOptions).getAbsolutePath());
        super.onShowUpdateUI(updateInfo);
    }

    @Override
    protected void informCancel(UpdateInfo updateInfo) {
        super.informCancel(updateInfo);
        next();
    }

    @Override
    protected void informSkip(UpdateInfo updateInfo) {
        super.informSkip(updateInfo);
        next();
    }

    @Override
    public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress) {
        // An Android client download is installed at once unless its options say otherwise.
        if (!(updateOptions instanceof AndroidClientUpdateOptions) || ((AndroidClientUpdateOptions) updateOptions).isInstallApk()) {
            super.onShowUpdateProgressUI(updateInfo, options, progress);
        }
        // The record is kept and handed on once, however often 100 is reported.
        if (progress == 100 && isCheckUpdate && !isDownloaded) {
            isDownloaded = true;
            UpgradeInfoTableDao.getInstance().save(upgradeInfo);
            onDownloadComplete(updateOptions.getUpdateType(), upgradeInfo);
        }
    }

    /** The new version's file is downloaded and recorded. */
    public void onDownloadComplete(UpdateType type, UpgradeInfoEntity entity) {
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        if (isShowUi) new UiHelper(context).showToastError(HttpExceptionEngine.handleException(t).getDisplayMessage());
        next();
    }

    protected void next() {
        if (nextAction == null) return;
        try {
            nextAction.accept(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
