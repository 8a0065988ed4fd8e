/*
 * Presents the upgrade flow to a view such as RXDUpgradeHelper: it loads the list of update items,
 * checks each update through the model, and applies what gets downloaded. A check builds an
 * RXDUpdateListener that mirrors download progress in a notification and tells the view whether
 * actions are allowed; when a download completes it calls upgrade with the same nextAction.
 * Technician clients apply updates here, rewriting the protocol config database or starting the
 * firmware helper, while other clients go through the model with a progress dialog. Finished,
 * failed and acknowledged outcomes pass control to nextAction through execute, so a caller's chain
 * can move on.
 */
package com.privobex.ids.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUpgradeModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.app.IUpgradeBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.helper.ProtocolConfigDataBaseUpdateHelper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class RXDUpgradePresenterImpl
        extends DefaultPresenter<IDefaultUpgradeFunction.View, IDefaultUpgradeFunction.Model, UpgradeDataModel>
        implements IDefaultUpgradeFunction.Presenter {

    @Override
    protected IDefaultUpgradeFunction.Model onCreateModel(Context context) {
        return new DefaultUpgradeModelImpl(context);
    }

    /**
     * Ordinals serve as task ids for start and restartableFirst; only LOAD_UPDATE_ITEMS is
     * registered in onCreateTask.
     */
    protected enum TaskEnums {
        LOAD_UPDATE_ITEMS,
        CHECK_UPDATE,
        UPGRADE;
    }

    @Override
    public void loadUpdateItems() {
        // Starts the task registered in onCreateTask, whose result reaches the view's
        // showUpdateOptionsList.
        start(TaskEnums.LOAD_UPDATE_ITEMS.ordinal());
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> updateInfo, boolean shownorequpdate) {

        // Records a check-update behavior event for the options, then checks with a next action
        // that does nothing.
        UmengBehaviorCollector.create(this.getContext())
                .setBehavior(IUpgradeBehaviorHandler.CheckUpdate.create(options))
                .exec();

        checkUpdate(options, updateInfo, shownorequpdate, (model) -> {

        });

    }

    /**
     * Shared by every listener this presenter creates and kept between progress calls, so a value
     * of 0 or above 100 re-sends the last state.
     */
    private boolean enableAction = true;

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> updateInfo, boolean shownorequpdate, ExecuteConsumer<UpgradeDataModel> nextAction) {
        RXDUpdateListener updateListener = new RXDUpdateListener(options, shownorequpdate, nextAction) {
            @Override
            protected void createProgress() {
                UpgradeNotificationHelp.get().createAndSendProgressNotification();

                isCreateProgress = true;

                // The bar starts at 1 percent as soon as the notification is created.
                setProgressValue(1);
            }

            @Override
            protected void setProgressValue(int value) {
                // Progress is out of 100 and the text has no space, so a value of 42 shows
                // "downloading42%".
                UpgradeNotificationHelp.get().getCurrentNotificationBuilder().setProgress(100, value, false);
                UpgradeNotificationHelp.get().getCurrentNotificationBuilder().setContentText("downloading" + value + "%");
                // Posted through the presenter's (application) context: the listener's top screen may be none yet.
                UpgradeNotificationHelp.get().updataNotification(RXDUpgradePresenterImpl.this.getContext());
            }

            @Override
            public void onDownloadComplete(UpdateType updateType, UpgradeInfoEntity upgradeInfoEntity) {
                super.onDownloadComplete(updateType, upgradeInfoEntity);

                // The progress notification is removed first; then the downloaded entity is read
                // as the class passed to checkUpdate, and the same nextAction is passed on so the
                // caller's chain resumes once the update is applied.
                UpgradeNotificationHelp.get().cancelNotification();

                upgrade(options, upgradeInfoEntity.getUpdateInfo(updateInfo), nextAction);
            }

            @Override
            public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions updateOptions, int current) {
                // Action state is only tracked while a view is attached. Example: 50 sets it
                // false, 100 sets it true, and 0 leaves it as it was; the view then gets the
                // value.
                if (getViewType() != null) {
                    if (current > 0 && current < 100) {
                        enableAction = false;
                    } else if (current == 100) {
                        enableAction = true;
                    }
                    getViewType().enableAction(enableAction);
                }
                super.onShowUpdateProgressUI(updateInfo, updateOptions, current);
            }
        };

        // The model runs the check and drives the listener's callbacks.
        $model().checkUpdate(options, updateInfo, updateListener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity updateInfoEntity) {
        upgrade(options, updateInfoEntity, model -> {
        });
    }

    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity updateInfoEntity, ExecuteConsumer<UpgradeDataModel> nextAction) {
        // Technician clients apply the file locally; any other client type goes through the model,
        // reporting progress to a dialog.
        if (ClientType.Technician == BoxClientConfig.getInstance().getClientType()) {
            RxdSeltUpgradeHanlder(options, updateInfoEntity, nextAction);
        } else {
            $model().upgrade(options, updateInfoEntity, getHandlerConsumer(options, nextAction));
        }
    }

    /**
     * The dialog is created up front but shown only at the first REWRITING status, and its
     * progress follows entity.position. ERROR and FAILURE dismiss it, show the message and
     * continue; SUCCESS dismisses and continues; any other status is ignored.
     */
    protected ExecuteConsumer<UpdateProgressInfoEntity> getHandlerConsumer(DefaultUpdateOptions options, ExecuteConsumer<?> nextAction) {
        ProgressDialog dialog = UpgradeDialogHelper.createUpgradeProgressDialog(getContext(),
                getContext().getResources().getString(R.string.app_info_upgrade_tips_update_version),
                getContext().getResources().getString(R.string.app_info_upgrade_tips_upgrading)
                        + options.getUpdateType().getName());
        return entity -> {
            RewriteStatus mStatus = entity.getRewriteStatus();
            if (mStatus == RewriteStatus.ERROR || mStatus == RewriteStatus.FAILURE) {
                dialog.dismiss();
                getUiHelper().showToastError(entity.message);
                execute(nextAction);
            } else if (mStatus == RewriteStatus.REWRITING) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                dialog.setProgress(entity.position);
            } else if (mStatus == RewriteStatus.SUCCESS) {
                dialog.dismiss();
                execute(nextAction);
            }
        };
    }

    public void RxdSeltUpgradeHanlder(DefaultUpdateOptions options, UpdateInfoEntity updateInfoEntity, ExecuteConsumer<?> nextAction) {

        // Locates the downloaded file for this entity and these options through UpdateManager.
        File dingfile = UpdateManager.getInstance().getDownloadFile(updateInfoEntity, options);

        Context topActivity = UpdateAppLifeCycle.get().getTopActivity();
        // Without a tracked activity, the presenter's (application) context is used for the update and toasts.
        Context context = topActivity != null ? topActivity : getContext();
        UpdateType updateType = options.getUpdateType();
        // On a successful database rewrite, the variance records are cleared and, if auto reload
        // is on, the car box is reloaded; otherwise the user is asked to restart. A failed rewrite
        // only shows a toast for ERROR or FAILURE, and the chain continues in every failure case.
        if (updateType == UpdateType.ProtocolConfigDataBase) {
            ProtocolConfigDataBaseUpdateHelper.getInstance().updateDataBase(context, dingfile.getAbsolutePath(), result -> {
                RewriteStatus status = result.getRewriteStatus();
                if (status == RewriteStatus.SUCCESS) {
                    VarianceInfoDao.newInstance().deleteAll();
                    if (BoxClientConfig.getInstance().isAutoReloadCarBox()) {
                        // The reload runs on an io thread with the current language, and its first
                        // result is handled on the main thread; an empty stream errors out through
                        // firstOrError and so also ends at the restart dialog.
                        Observable.just(LanguageConfig.newInstance(context).getLanguageValue())
                                .flatMap(languageValue -> {
                                    return CarBoxManager.getInstance().getAssistantAction().reloadCarBox(languageValue).get();
                                })
                                .firstOrError()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(jsonResult -> {
                                    if (jsonResult.enOK){
                                        Context innerContext = context.getApplicationContext();
                                        Toaster.success(innerContext,innerContext.getString(R.string.app_info_upgrade_downloaded_config_complete)).show();
                                        execute(nextAction);
                                    }else {
                                        // The restart dialog gets topActivity, not the fallback
                                        // context, so with no activity the chain continues without
                                        // a dialog.
                                        showRestartAppDialog(nextAction, topActivity);
                                    }
                                },throwable -> {
                                    showRestartAppDialog(nextAction, topActivity);
                                });
                    } else {
                        showRestartAppDialog(nextAction, topActivity);
                    }
                } else {
                    if (status == RewriteStatus.ERROR || status == RewriteStatus.FAILURE) {
                        Toaster.error(context.getApplicationContext(), result.message).show();
                    }
                    execute(nextAction);
                }
            });
        } else if (updateType == UpdateType.CarBoxFirmware) {
            // Firmware updates are handed to UpdateCarBoxFirmwareHelp, and the chain goes on. Any
            // other update type is only kept as downloaded here.
            UpdateCarBoxFirmwareHelp.get().start(model -> UpdateCarBoxFirmwareHelp.get().doCheckFirmWare());
            execute(nextAction);
        } else {
            execute(nextAction);
        }

    }

    /**
     * With no context the chain continues at once; otherwise the dialog cannot be cancelled, and
     * the chain waits until its button is pressed.
     */
    public void showRestartAppDialog(ExecuteConsumer<?> nextAction, Context context) {
        if (context == null) {
            execute(nextAction);
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.app_info_upgrade_downloaded_config_and_restart_app)
                .setPositiveButton(R.string.app_info_upgrade_get_it, (dialog, which) -> {
                    dialog.dismiss();
                    execute(nextAction);
                }).setCancelable(false)
                .create();
        UpgradeDialogHelper.show(alertDialog);
    }

    /**
     * Calls the consumer with null and drops any exception it throws, so a failing next step never
     * reaches the code that reported the result.
     */
    protected void execute(ExecuteConsumer<?> consumer) {
        try {
            consumer.accept(null);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreateTask() {
        // The load runs on an io thread and is delivered on the main thread; items go to the
        // view's showUpdateOptionsList, and an error is printed and its message shown as a toast.
        restartableFirst(
                TaskEnums.LOAD_UPDATE_ITEMS.ordinal(),
                os -> $model().loadUpdateItems().get().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<IDefaultUpgradeFunction.View, UpgradeDataModel>() {
                    @Override
                    public void accept(IDefaultUpgradeFunction.View view, UpgradeDataModel model) throws Exception {
                        view.showUpdateOptionsList(model.getItems());
                    }
                },
                (IDefaultUpgradeFunction.View view, Throwable throwable) -> {
                    throwable.printStackTrace();
                    getUiHelper().showToast(throwable.getMessage());
                }
        );
    }
}
