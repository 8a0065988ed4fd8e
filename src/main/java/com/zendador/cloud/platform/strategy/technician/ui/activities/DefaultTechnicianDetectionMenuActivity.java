package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * The technician's detection menu: once the menu is configured, it checks the box's firmware (the
 * downloaded package the box needs, else none) and offers its flash; boxes of hardware type "B..."
 * or "..._BL" must take it (forceUpdate), the others may (nextStep).
 */
public abstract class DefaultTechnicianDetectionMenuActivity extends DefaultDetectionMenuActivity {

    /** The box's address, handed to it again before a flash. */
    protected String host = CarBoxManager.Connection.HOST;
    protected int port = CarBoxManager.Connection.PORT;
    /** The box has no firmware package of its own yet: the flash is its first. */
    protected boolean isFirst;

    protected abstract void forceUpdate(UpgradeInfoEntity entity);

    protected abstract void nextStep(UpgradeInfoEntity entity);

    public void checkFirmWare() {
        Observable.<UpgradeInfoEntity>create(emitter -> {
            UpgradeInfoEntity latest = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
            boolean usable = latest != null && latest.getFilePath() != null && new File(latest.getFilePath()).isFile()
                    && latest.getUpdateInfo(CarBoxFirmwareUpdateInfo.class) != null
                    && CarBoxFirmwareUpdateHelper.getInstance().isNeedUpdate(latest);
            emitter.onNext(usable ? latest : new UpgradeInfoEntity());
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    String hardware = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
                    String[] split = (hardware == null ? "" : hardware).split("_");
                    if (split[0].startsWith("B") || (split.length > 1 && split[1].equals("BL"))) {
                        forceUpdate(entity);
                    } else {
                        nextStep(entity);
                    }
                }, e -> { });
    }

    protected Activity getContext() {
        return this;
    }

    /** The folder the entity's firmware package is unpacked into. */
    protected File getObdFile(UpgradeInfoEntity entity) {
        return CarBoxFirmwareUpdateHelper.getInstance().getObdFile(entity);
    }

    protected ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.app_info_upgrade_firmware_update));
        progressDialog.setMessage(getString(R.string.app_info_upgrade_updating_newest_firmware));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        return progressDialog;
    }
}
