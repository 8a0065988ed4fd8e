/*
 * Decides whether the car box needs a firmware flash and walks the user through it.
 * doCheckFirmWare looks for a firmware file off the main thread. Back on the main thread, it uses
 * the stored hardware version to pick forceUpdate or nextStep. Both show a dialog whose confirm
 * button builds a progress dialog and calls checkCarBoxFirmwareUpdate, which hands the file to the
 * update helper; getResultConsumer turns the helper's notifications into progress and result
 * dialogs. The shared singleton carries host, port, isFirst and callCarBox between these calls, so
 * setHost and callCarBox must be set before the user confirms a flash.
 */
package com.privobex.ids.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evvania.update.UpdateInfo;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.sdk.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.update.UpdateType;
import com.privobex.ids.RXDClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateCarBoxFirmwareHelp {
    private static final String TAG = "zui";
    /**
     * Shared instance created by get() and replaced wholesale by reset(); a reference kept from
     * before reset() still points at the old settings.
     */
    private static UpdateCarBoxFirmwareHelp INSTANCE = null;

    public static UpdateCarBoxFirmwareHelp get() {
        if (INSTANCE == null) {
            synchronized (UpdateCarBoxFirmwareHelp.class) {
                INSTANCE = new UpdateCarBoxFirmwareHelp();
            }
        }
        return INSTANCE;
    }
    private UpdateCarBoxFirmwareHelp() {
    }

    /**
     * Target passed to configBox when callCarBox is true; it stays empty and 0 unless setHost is
     * called before the user confirms a flash.
     */
    private String host = "";
    private int port;
    private boolean isFirst = false;//首次刷机

    /**
     * When false, start() skips the menu controller and checkCarBoxFirmwareUpdate skips configBox,
     * flashing straight through the update helper.
     */
    private boolean callCarBox = true;

    public UpdateCarBoxFirmwareHelp setHost(String host, int port) {
        this.host = host;
        this.port = port;
        return this;
    }

    public UpdateCarBoxFirmwareHelp callCarBox(boolean callCarBox){
        this.callCarBox = callCarBox;
        return this;
    }

    /**
     * Sets host, port, isFirst and callCarBox back to their defaults by swapping the static
     * instance; the object this is called on keeps its own values.
     */
    public void reset(){
        INSTANCE = new UpdateCarBoxFirmwareHelp();
    }

    /**
     * Either passes a null model to the consumer through handlerStartConsumer, or asks the
     * detection menu controller to run its config step and deliver the model to the consumer.
     */
    public void start(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        if (!callCarBox){
            handlerStartConsumer(consumer);
            return;
        }

        RmiDetectionMenuController menuController = (RmiDetectionMenuController) ControllerSupportWrapper.getController("detectionMenuController");
        // On this path a null consumer is replaced by a no-op lambda, so the controller always has
        // something to call.
        menuController
                .config()
                .execute(consumer == null ? model -> {
                } : consumer);
    }

    public void doCheckFirmWare() {
        // Each path below ends in a single onNext, so the observer's onNext runs once per check
        // unless the lookup throws.
        Observable.create(new ObservableOnSubscribe<UpgradeInfoEntity>() {
            @Override
            public void subscribe(ObservableEmitter<UpgradeInfoEntity> emitter) {
                UpgradeInfoTableDao dao = UpgradeInfoTableDao.getInstance();
                // First choice is the newest stored car box firmware record, used only if its file
                // is still a regular file on disk, it carries CarBoxFirmwareUpdateInfo and the
                // helper reports that an update is needed.
                UpgradeInfoEntity upgradeInfoEntity = dao.queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
                if (upgradeInfoEntity != null) {
                    File file = new File(upgradeInfoEntity.getFilePath());
                    if (file.exists() && file.isFile()) {
                        UpdateInfo updateInfo = upgradeInfoEntity.getUpdateInfo(CarBoxFirmwareUpdateInfo.class);
                        if (updateInfo != null) {
                            if (CarBoxFirmwareUpdateHelper.getInstance().isNeedUpdate(upgradeInfoEntity)) {
                                emitter.onNext(upgradeInfoEntity);
                                return;
                            }
                        }
                    }
                }

                // Second choice is the newest file known to the update options, wrapped in a new
                // entity with an empty CarBoxFirmwareUpdateInfo when the static isNeedUpdate check
                // accepts it.
                CarBoxFirmwareUpdateOptions options = new CarBoxFirmwareUpdateOptions(UpdateAppLifeCycle.get().getApp());
                String filePath = options.obtainLatestFile();
                UpgradeInfoEntity updateInfo = new UpgradeInfoEntity();
                if (filePath != null && CarBoxFirmwareUpdateOptions.isNeedUpdate(filePath)) {
                    updateInfo.setFilePath(filePath);
                    updateInfo.setUpdateInfo(new CarBoxFirmwareUpdateInfo());
                    emitter.onNext(updateInfo);
                    return;
                }

                // Fallback is an entity with no file path; forceUpdate returns on it, while
                // nextStep turns it into a flash from the 10000.zip path.
                emitter.onNext(new UpgradeInfoEntity());
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UpgradeInfoEntity>() {
                    @Override
                    public void onNext(UpgradeInfoEntity t) {
                        String HardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
                        // The version is split on underscores, and forced OTA applies when the
                        // first part starts with B or the second part is exactly BL. For example,
                        // B2_X and A1_BL force the update, while A1_CL and A1 go to nextStep.
                        String[] split = HardwareVersion.split("_");
                        if (split.length > 0 && split[0].startsWith("B")) {
                            forceUpdate(t);//盒子强制OTA
                        } else if (split.length > 1) {
                           if ( split[1].equals("BL")) {
                               forceUpdate(t);//盒子强制OTA
                           }else {
                               nextStep(t);
                           }
                        }else {
                            nextStep(t);
                        }
                    }

                    // Errors from the lookup are dropped here, so neither dialog appears.
                    @Override
                    protected void onError(HttpRequestException e) {
                    }
                });
    }

    /**
     * Builds a UiHelper on the top activity only while that activity is not finishing; otherwise
     * it logs and returns one built with null.
     */
    public UiHelper getUiHelper() {
        Activity activity = UpdateAppLifeCycle.get().getTopActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                return new UiHelper(activity);
            }
        }
        Log.i(TAG, "界面已经销毁了");
        return new UiHelper(null);
    }

    /**
     * 固件客户自主升级
     */
    public void nextStep(UpgradeInfoEntity updateInfo) {
        // In the no-file branch, message and isForce keep these values, which gives an optional
        // dialog with default text.
        String message = null;
        String filePath = null;
        boolean isForce = false;
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getFilePath())) {
            // This is set to true here and set back to false when a file-based update is offered.
            // It is passed to updateFirmware on the flash. reset() replaces the instance, and the
            // new one starts with false.
            isFirst = true;
            CarBoxFirmwareUpdateOptions updateOptions = new CarBoxFirmwareUpdateOptions(UpdateAppLifeCycle.get().getApp());
            String fileDirectory = updateOptions.getFileDirectory();

            // A missing path points the entity at 10000.zip in the options' file directory; the
            // method goes on only if selectRightObdFile finds a file under that directory's
            // firmware subfolder.
            filePath = fileDirectory + "/" + "10000.zip";
            updateInfo = new UpgradeInfoEntity();
            updateInfo.setFilePath(filePath);

            String firmwareDir = fileDirectory + "/" + "firmware";
            File file = new File(firmwareDir);

            File obdFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file);

            if (obdFile == null) {
                return;
            }
        } else {
            isFirst = false;
            // Here the OBD file location comes from the entity itself; if no matching file is
            // found, the method returns without showing anything.
            File file = CarBoxFirmwareUpdateHelper.getInstance().getObdFile(updateInfo);
            /*判断目录下有没有obd文件*/
            File obdFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file);

            if (obdFile == null) {
                return;
            }
            // The force flag and tip text come from the entity's UpdateInfo; a forced update
            // passes null as the negative-button text below.
            UpdateInfo updateInfo1 = updateInfo.getUpdateInfo();
            if (updateInfo1 != null) {
                isForce = updateInfo1.isForceUpdate();
                message = updateInfo1.getUpdateTips();
            }
        }

        Activity topActivity = UpdateAppLifeCycle.get().getTopActivity();

        if (topActivity == null) {
            Log.i(TAG, "界面已经销毁了");
            return;
        }

        // With no tips, the dialog gets no title and the generic firmware-upgrade text as its
        // body; with tips, that text becomes the title and the tips become the body.
        boolean isEmpty = TextUtils.isEmpty(message);
        // The copy is needed because updateInfo may be reassigned above, and the lambda can only
        // capture an effectively final variable.
        final UpgradeInfoEntity finalUpdateInfo = updateInfo;
        getUiHelper().showTips(
                isEmpty ? null : topActivity.getString(R.string.app_info_upgrade_firmware_upgrade),
                isEmpty ? topActivity.getString(R.string.app_info_upgrade_firmware_upgrade) : message,
                topActivity.getString(R.string.app_info_upgrade_upgrade),
                (dialog, which) -> {
                    // The progress dialog is created here but stays hidden until the first
                    // REWRITING notification reaches the result consumer.
                    ProgressDialog progressDialog = createProgressDialog();
                    checkCarBoxFirmwareUpdate(host, port, finalUpdateInfo, getResultConsumer(progressDialog));
                }, isForce ? null : topActivity.getString(R.string.app_info_upgrade_next_time),
                (dialog, which) -> {
                });
    }

    /**
     * Passes null to the consumer and prints, rather than rethrows, anything it throws.
     */
    protected void handlerStartConsumer(ExecuteConsumer<?> consumer){
        try{
            consumer.accept(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 固件强制更新
     */
    public void forceUpdate(UpgradeInfoEntity updateInfo) {
        // Unlike nextStep, this has no fallback for an entity without a file path, and it offers
        // only the confirm button.
        String message = null;
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getFilePath())) {//文件下载失败 就直接退出
            return;
        } else {
            isFirst = false;
            UpdateInfo updateInfo1 = updateInfo.getUpdateInfo();
            if (updateInfo1 != null) {
                message = updateInfo1.getUpdateTips();
            }
        }

        Activity topActivity = UpdateAppLifeCycle.get().getTopActivity();

        if (topActivity == null) {
            Log.i(TAG, "界面已经销毁了");
            return;
        }

        boolean isEmpty = TextUtils.isEmpty(message);
        // Titles differ from nextStep: without tips, the generic upgrade title sits over the
        // force-update text; with tips, the force-update text becomes the title.
        getUiHelper().showTips(
                isEmpty ? topActivity.getString(R.string.app_info_upgrade_firmware_upgrade) : topActivity.getString(R.string.firmware_update_force_update),
                isEmpty ? topActivity.getString(R.string.firmware_update_force_update) : message,
                topActivity.getString(R.string.app_info_upgrade_upgrade),
                (dialog, which) -> {
                    ProgressDialog progressDialog = createProgressDialog();
                    checkCarBoxFirmwareUpdate(host, port, updateInfo, getResultConsumer(progressDialog));
                });
    }

    /**
     * Maps each notification from the flash onto one shared progress dialog; statuses other than
     * the four handled here change nothing.
     */
    public ExecuteConsumer<NotificationInfoJsonResult> getResultConsumer(ProgressDialog progressDialog) {
        return result -> {
            if (result.getRewriteStatus() == RewriteStatus.ERROR || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                progressDialog.dismiss();
                if (!TextUtils.isEmpty(result.message)) {
                    //刷机失败，只提示用户
                    UiHelper uiHelper = getUiHelper();
                    uiHelper.showTips(result.message);
                }
            } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Max and position are copied as they arrive, so total 2048 with position 512
                // shows the bar at a quarter.
                progressDialog.setMax(result.total);
                progressDialog.setProgress(result.position);
            } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                // On success the progress dialog closes, and a non-cancelable alert with a single
                // acknowledge button is built on whatever activity is on top at that moment.
                progressDialog.dismiss();
                final AlertDialog alert = new AlertDialog.Builder(UpdateAppLifeCycle.get().getTopActivity())
                        .setMessage(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                        .setPositiveButton(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_get_it, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setCancelable(false)
                        .create();
                alert.show();
            }
        };
    }
    /**
     * Horizontal, non-cancelable dialog on the current top activity; its starting values of 0 of
     * 100 are replaced by the first REWRITING notification.
     */
    public ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(UpdateAppLifeCycle.get().getTopActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(com.zendador.cloud.platform.strategy.technician.R.drawable.app_logo);
        progressDialog.setTitle(UpdateAppLifeCycle.get().getApp().getString(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_firmware_update));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage(UpdateAppLifeCycle.get().getApp().getString(com.zendador.cloud.platform.strategy.technician.R.string.app_info_upgrade_updating_newest_firmware));
        return progressDialog;
    }

    /**
     * isFirst is read from the field when updateFirmware is called, not when the dialog was shown.
     */
    public void checkCarBoxFirmwareUpdate(final String ip, final int port, final UpgradeInfoEntity updateInfo, ExecuteConsumer<NotificationInfoJsonResult> consumer) {

        if (!callCarBox) {
            CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(updateInfo.getFilePath(),isFirst, consumer);
            return;
        }

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                // configBox runs on an IO thread and updateFirmware then runs on the main thread;
                // if configBox throws, the error handler drops the error and no flash starts.
                CarBoxManager.getInstance().getAssistantAction().configBox(ip, port);
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(updateInfo.getFilePath(),isFirst, consumer);
                }, throwable -> {
                });
    }


    /**
     * 退出APP
     */
    public void exitApp() {
        // The home intent fires first so the user lands on the launcher; then the client is shut
        // down, killProcess is tried with its errors ignored, and System.exit(0) ends the process
        // in any case.
        Context context = UpdateAppLifeCycle.get().getApp();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The new-task flag is required because the intent is started from the application
            // context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        RXDClient.getInstance().shutdown();
        try {
            ForegroundCallbacks.get().killProcess();
        } catch (Exception e) {
        }
        System.exit(0);
    }

}
