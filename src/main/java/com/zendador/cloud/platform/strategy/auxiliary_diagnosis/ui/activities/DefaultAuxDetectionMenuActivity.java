/*
 * Adds firmware upgrade prompts for the connector box to the technician detection menu.
 * forceUpdate and nextStep each pick a firmware package, set the inherited isFirst flag and show a
 * tip dialog. Its confirm button calls checkCarBoxFirmwareUpdate, which configures the box with
 * the inherited host and port on an IO thread and then starts the update on the main thread. The
 * update's status callbacks then drive a progress dialog, an error toast or a completion dialog.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.update.UpdateInfo;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@RouterName(value = {"detection$menu","detection$menu$vehicle"})
public class DefaultAuxDetectionMenuActivity extends DefaultTechnicianDetectionMenuActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call and reused afterwards, stored in the field
        // inherited from the parent activity.
        if(this.fragment==null){
            this.fragment=new DefaultAuxDetectionMenuFragment();
        }
        return this.fragment;
    }

    @Override
    protected void forceUpdate(UpgradeInfoEntity entity) {
        // With no entity or an empty file path, no dialog is shown and isFirst keeps its previous
        // value.
        if(entity == null || TextUtils.isEmpty(entity.getFilePath())){
            return;
        }
        // isFirst is not passed along but read later in checkCarBoxFirmwareUpdate. False marks a
        // package supplied by the entity, unlike the local-directory fallback in nextStep, which
        // sets it to true.
        isFirst = false;
        // Only a title, message, confirm label and confirm listener are passed, so unlike nextStep
        // there is no second button that declines or quits.
        getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
            getContext().getResources().getString(R.string.firmware_update_force_update),
                getContext().getString(R.string.app_info_upgrade_upgrade),
                (dialog, which) -> {
                    // A new progress dialog is made for each confirm click but is only shown when
                    // the first REWRITING status arrives.
                    final ProgressDialog progressDialog = createProgressDialog();
                    checkCarBoxFirmwareUpdate(host, port,entity,  rslt -> {
                        //升级出错，关闭进度条，弹出错误提示
                        if (rslt.getRewriteStatus() == RewriteStatus.ERROR || rslt.getRewriteStatus() == RewriteStatus.FAILURE) {
                            progressDialog.dismiss();
                            if (!TextUtils.isEmpty(rslt.message)) {
                                getUiHelper().showToastError(rslt.message);
                            }
                        } else if (rslt.getRewriteStatus() == RewriteStatus.REWRITING) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            //显示升级进度
                            progressDialog.setMax(rslt.total);
                            // Progress is the ratio of position to total: for example, total 200
                            // and position 50 show the bar one quarter full.
                            progressDialog.setProgress(rslt.position);
                        } else if (rslt.getRewriteStatus() == RewriteStatus.SUCCESS) {
                            progressDialog.dismiss();
                            // The completion dialog cannot be cancelled, so only its button closes
                            // it.
                            new AlertDialog.Builder(getContext())
                                    .setMessage(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                    .setPositiveButton(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_get_it, (dialog1, which1) -> {
                                        dialog1.dismiss();
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    });
                }
        );
    }
    @Override
    protected void nextStep(UpgradeInfoEntity entity) {
        // isForceUpdate stays false on the local-directory path, so the second button only turns
        // into a quit action for an entity whose update info asks for a forced update.
        boolean isForceUpdate = false;
        // Without a package, the code falls back to the local firmware directory and sets isFirst
        // to true. For directory "/d" the entity path becomes "/d/10000.zip", but the check runs
        // on "/d/firmware". If selectRightObdFile returns null there, no dialog is shown.
        if (entity == null || TextUtils.isEmpty(entity.getFilePath())){
            //无升级包，使用本地固件目录，找不到合适固件即不弹框
            isFirst = true;
            String fileDirectory = new CarBoxFirmwareUpdateOptions(getContext()).getFileDirectory();
            String rightObdFile = fileDirectory + "/" + "10000.zip";
            entity = new UpgradeInfoEntity();
            entity.setFilePath(rightObdFile);
            String firmwareFile = fileDirectory + File.separator + "firmware";
            File dest = new File(firmwareFile);
            if(CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(dest) == null) {
                return;
            }
        } else{//有升级包，检测完整性
            isFirst = false;
            // The file comes from the inherited getObdFile. If selectRightObdFile rejects it, the
            // method returns and no prompt appears.
            File rightObdFile = getObdFile(entity);
            if(CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(rightObdFile) == null){
                return;
            }
            UpdateInfo info = entity.getUpdateInfo();
            // A missing UpdateInfo counts as not forced.
            isForceUpdate = (info != null) && info.isForceUpdate();
        }
        // entity and isForceUpdate are reassigned above, so they are copied into final locals that
        // the lambdas can capture.
        UpgradeInfoEntity finalEntity = entity;
        boolean finalIsForceUpdate = isForceUpdate;
        getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
                getContext().getString(R.string.app_info_upgrade_upgrade),
                (dialog, which) -> {
                    // This confirm path handles the update status exactly as in forceUpdate.
                    final ProgressDialog progressDialog = createProgressDialog();
                    checkCarBoxFirmwareUpdate(host, port,finalEntity,  rslt -> {
                        //升级出错，关闭进度条，弹出错误提示
                        if (rslt.getRewriteStatus() == RewriteStatus.ERROR || rslt.getRewriteStatus() == RewriteStatus.FAILURE) {
                            progressDialog.dismiss();
                            if (!TextUtils.isEmpty(rslt.message)) {
                                getUiHelper().showToastError(rslt.message);
                            }
                        } else if (rslt.getRewriteStatus() == RewriteStatus.REWRITING) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            //显示升级进度
                            progressDialog.setMax(rslt.total);
                            progressDialog.setProgress(rslt.position);
                        } else if (rslt.getRewriteStatus() == RewriteStatus.SUCCESS) {
                            progressDialog.dismiss();
                            new AlertDialog.Builder(getContext())
                                    .setMessage(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                    .setPositiveButton(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.string.app_info_upgrade_get_it, (dialog1, which1) -> {
                                        dialog1.dismiss();
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    });
                }, getContext().getString(isForceUpdate?R.string.app_info_upgrade_quit:R.string.app_info_upgrade_next_time),(dialog, which) -> {
                    // The second button reads "quit" when the update is forced and "next time"
                    // otherwise. In the forced case it finishes the activity, tries to turn off
                    // the Wi-Fi hotspot and kills the process. Each try block swallows its own
                    // exception so that the later steps still run. When not forced, the listener
                    // does nothing.
                    if(finalIsForceUpdate){
                        Activity context = getContext();
                            if(context != null) {
                                context.finish();
                                try{
                                    new HotSpotManager(context.getApplicationContext()).turnOffWifiHotSpot();
                                }catch (Exception e){
                                }
                            }
                        try{
                            ForegroundCallbacks.get().killProcess();
                        }catch (Exception e){
                        }
                    }
                });
    }

    // configBox runs on an IO thread, and its single emission starts updateFirmware on the main
    // thread with the entity's path and the isFirst value read at that moment. If configBox
    // throws, the error handler does nothing, so the update is not started and the consumer is
    // never called.
    protected void checkCarBoxFirmwareUpdate(String host, int port, UpgradeInfoEntity entity, ExecuteConsumer<NotificationInfoJsonResult> consumer) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //配置CarBox信息
                CarBoxManager.getInstance().getAssistantAction().configBox(host, port);
                // One placeholder item is emitted; only its arrival matters, and no completion is
                // signalled.
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ExecuteConsumer<Object>) userObj -> {
                    //开始CarBox固件升级
                    CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(entity.getFilePath(), isFirst,consumer);
                }, throwable -> {
                });
    }
}
