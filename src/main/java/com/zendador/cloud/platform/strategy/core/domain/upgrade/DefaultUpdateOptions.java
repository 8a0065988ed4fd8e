package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.sdk.update.AbsUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

/**
 * How one kind of software (the update type) is checked for updates; the local version is the
 * one last installed (kept in the upgrade records), 0 when none.
 */
public class DefaultUpdateOptions extends AbsUpdateOptions {
    private final UpdateType updateType;
    private boolean shouldForceCheckUpdate = true;

    public DefaultUpdateOptions(Context context, UpdateType updateType) {
        super(context);
        this.updateType = updateType;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getUpdateTypeName() {
        return updateType.getName();
    }

    /** The key its upgrade records are kept under. */
    public String getOptionKey() {
        return updateType.name();
    }

    /** false checks only when the update period allows. */
    public void setShouldForceCheckUpdate(boolean shouldForceCheckUpdate) {
        this.shouldForceCheckUpdate = shouldForceCheckUpdate;
    }

    /** Asks the server for this client's newest version of this update type only. */
    @Override
    public String getCheckUrl() {
        return super.getCheckUrl() + "?" + createParams(getContext().getPackageName(), updateType);
    }

    @Override
    public boolean shouldCheckUpdate() {
        return shouldForceCheckUpdate || super.shouldCheckUpdate();
    }

    @Override
    public String getLocalVersionName() {
        UpdateInfoEntity last = lastInstalled();
        return last == null || last.getVersionName() == null ? "0" : last.getVersionName();
    }

    @Override
    public int getLocalVersionCode() {
        UpdateInfoEntity last = lastInstalled();
        return last == null ? 0 : last.getVersionCode();
    }

    private UpdateInfoEntity lastInstalled() {
        UpgradeInfoEntity record = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(updateType);
        return record == null ? null : record.getUpdateInfo();
    }
}
