/*
 * Manages upgrades for the technician app. It builds the list of update targets, runs update
 * checks, and applies a downloaded package. loadUpdateItems emits one UpgradeDataModel holding
 * option/info-class pairs, and checkUpdate passes one of those pairs to UpdateManager. upgrade
 * then reads the downloaded file for the chosen option. A protocol config database is rewritten,
 * its variance records are cleared, and the car box may be reloaded. A firmware package only
 * triggers a confirmation dialog. Each of these paths ends by calling the consumer with null
 * through execute, either directly or after a non-cancelable dialog is confirmed.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateInfo;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.ProtocolConfigDataBaseUpdateHelper;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(UpgradeDataModel.class)
@Controller(name = "upgradeController")
public class DefaultUpgradeControllerImpl extends AbstractController<UpgradeDataModel> implements RmiUpgradeController {

    @Override
    public DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context) {
        return DataModelObservable.put(emitter -> {
            // Each pair holds the check options and the info class used to parse that target's
            // check result. The order is fixed: the Android client first, the config database only
            // when logged in, and the firmware last.
            List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> infos = new ArrayList<>();
            AndroidClientUpdateOptions clientOptions = new AndroidClientUpdateOptions(context, UpdateType.TechnicianAndroidClient);
            // The client entry both forces a check and installs the downloaded APK.
            clientOptions.setShouldForceCheckUpdate(true);
            clientOptions.setInstallApk(true);
            infos.add(new Pair<>(clientOptions, AndroidClientUpdateInfo.class));
            if (isLogin()) {
                // 检查员与普通技术员使用不同的配置库
                IUserInfoEntity userInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
                // A checker is recognised only when stored user info exists and its checker flag
                // equals 1. Missing stored info is treated as an ordinary technician.
                boolean isChecker = userInfoEntity != null && userInfoEntity.isChecker() == 1;
                ProtocolConfigDataBaseUpdateOptions configOptions = new ProtocolConfigDataBaseUpdateOptions(context, isChecker);
                configOptions.setShouldForceCheckUpdate(true);
                infos.add(new Pair<>(configOptions, ProtocolConfigDataBaseUpdateInfo.class));
            }
            // 设备固件
            CarBoxFirmwareUpdateOptions firmwareOptions = new CarBoxFirmwareUpdateOptions(context);
            firmwareOptions.setShouldForceCheckUpdate(true);
            infos.add(new Pair<>(firmwareOptions, CarBoxFirmwareUpdateInfo.class));
            // The data model is filled with the item list and emitted once, and then the stream
            // completes.
            UpgradeDataModel model = getDataModel().execute();
            model.setItems(infos);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> clazz, AbstractUpdateListener listener) {
        UpdateManager.getInstance().check(options, clazz, listener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity info, ExecuteConsumer consumer) {
        // Only the ProtocolConfigDataBase and CarBoxFirmware types are handled below. For any
        // other update type nothing happens, and the consumer is never called.
        File file = UpdateManager.getInstance().getDownloadFile(info, options);
        UpdateType updateType = options.getUpdateType();
        Context context = options.getContext();
        if (updateType == UpdateType.ProtocolConfigDataBase) {
            ProtocolConfigDataBaseUpdateHelper.getInstance().updateDataBase(context, file.getAbsolutePath(), result -> {
                RewriteStatus status = result.getRewriteStatus();
                // The variance records are deleted only after a successful rewrite of the config
                // database.
                if (status == RewriteStatus.SUCCESS) {
                    VarianceInfoDao.newInstance().deleteAll();
                    // When auto-reload is on, the car box is reloaded with the current language
                    // value, and the outcome decides between a toast and the restart dialog. When
                    // auto-reload is off, the restart dialog is always shown.
                    if (BoxClientConfig.getInstance().isAutoReloadCarBox()) {
                        // The reload runs on the io scheduler and its result is handled on the
                        // main thread, because dialogs and toasts are shown there. firstOrError
                        // takes only the first reload result, and an empty stream becomes an error
                        // that leads to the restart dialog.
                        Observable.just(LanguageConfig.newInstance(context).getLanguageValue())
                                .flatMap(languageType -> CarBoxManager.getInstance()
                                        .getAssistantAction().reloadCarBox(languageType).get())
                                .firstOrError()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result1 -> {
                                    // The consumer is called directly only when the reload reports
                                    // enOK. A failed reload or an error defers the consumer call
                                    // until the restart dialog is confirmed.
                                    if (result1.enOK) {
                                        Context appContext = context.getApplicationContext();
                                        Toaster.success(appContext, appContext.getString(R.string.app_info_upgrade_downloaded_config_complete)).show();
                                        execute(consumer);
                                    } else {
                                        showRestartAppDialog(consumer, context);
                                    }
                                }, throwable -> {
                                    showRestartAppDialog(consumer, context);
                                });
                    } else {
                        showRestartAppDialog(consumer, context);
                    }
                } else {
                    // ERROR and FAILURE statuses show the result message as an error toast. Every
                    // non-success status then calls the consumer without showing a dialog.
                    if (status == RewriteStatus.ERROR || status == RewriteStatus.FAILURE) {
                        Toaster.error(context.getApplicationContext(), result.message).show();
                    }
                    execute(consumer);
                }
            });
        } else if (updateType == UpdateType.CarBoxFirmware) {
            // The firmware dialog cannot be cancelled, so the consumer is called only when the
            // user presses the positive button.
            UpgradeDialogHelper.show(new AlertDialog.Builder(context)
                    .setMessage(R.string.app_info_upgrade_downloaded_box_and_connect_box)
                    .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog, which) -> {
                        dialog.dismiss();
                        UpdateProgressInfoEntity progressInfoEntity = new UpdateProgressInfoEntity();
                        progressInfoEntity.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                        execute(consumer);
                    }).setCancelable(false)
                    .create());
        }
    }

    /**
     * The consumer always receives null. Any exception it throws is swallowed here, so no upgrade
     * path sees a consumer failure.
     */
    protected void execute(ExecuteConsumer<?> consumer) {
        try {
            consumer.accept(null);
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the consumer is called only after
     * the positive button is pressed.
     */
    public void showRestartAppDialog(ExecuteConsumer<?> consumer, Context context) {
        UpgradeDialogHelper.show(new AlertDialog.Builder(context)
                .setMessage(R.string.app_info_upgrade_downloaded_config_and_restart_app)
                .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog, which) -> {
                    dialog.dismiss();
                    execute(consumer);
                }).setCancelable(false)
                .create());
    }

    // 执行时由 VarianceCheckerAspect 切面织入处理
    public boolean isLogin() {
        // The controller registered as "loginController" is cast to DefaultUserInfoControllerImpl,
        // so a controller of any other type would throw ClassCastException. The user counts as
        // logged in only when user info exists and its login status is 1.
        DefaultUserInfoControllerImpl userInfoController = (DefaultUserInfoControllerImpl) ControllerSupportWrapper.getController("loginController");
        IUserInfoEntity userInfo = userInfoController.$model().getUserInfo();
        return userInfo != null && userInfo.getLoginStatus() == 1;
    }
}
