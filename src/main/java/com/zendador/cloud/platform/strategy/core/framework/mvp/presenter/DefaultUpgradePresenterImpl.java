/*
 * Drives app and component updates: listing update options, checking for a new version,
 * downloading it and writing the update while showing progress. A check builds a listener whose
 * download completion feeds straight into upgrade, passing on the caller's consumer. Download
 * progress disables the view's actions until it reaches 100 percent, using one flag shared by all
 * listeners of this presenter. The upgrade step maps rewrite statuses to a progress dialog and
 * calls the consumer with null on success, error or failure.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateOptions;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUpgradeModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.app.IUpgradeBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.nucleus.presenter.Factory;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class DefaultUpgradePresenterImpl
    extends DefaultPresenter<IDefaultUpgradeFunction.View, IDefaultUpgradeFunction.Model, UpgradeDataModel>
    implements IDefaultUpgradeFunction.Presenter {

    /**
     * Shared by every listener this presenter creates, so the last progress value seen decides
     * whether the view's actions are enabled.
     */
    private boolean        enableAction = true;

    @Override
    protected IDefaultUpgradeFunction.Model onCreateModel(Context context) {
        return new DefaultUpgradeModelImpl(context);
    }

    @Override
    public void loadUpdateItems() {
        start(TaskEnums.LOAD_UPDATE_ITEMS.ordinal());
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> factory, boolean toGetNew) {
        // Records a check-update behavior for the given options before the check starts.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IUpgradeBehaviorHandler.CheckUpdate.create(options))
                .exec();
        // Delegates with a consumer that does nothing, so the result of a check started here is
        // not observed.
        checkUpdate(options, factory, toGetNew,new ExecuteConsumer<UpgradeDataModel>() {
            @Override
            public void accept(UpgradeDataModel upgradeDataModel) throws Exception {

            }
        });
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> factory, boolean toGetNew, ExecuteConsumer<UpgradeDataModel> next) {
        // The listener carries the caller's consumer, which is reached from the download callback
        // as nextAction.
        UpdateListener listener = new UpdateListener(getContext(), options, toGetNew, next) {
            @Override
            public void onDownloadComplete(UpdateType type, UpgradeInfoEntity entity) {
                super.onDownloadComplete(type, entity);
                // After a download the update info is built from the entity using the given
                // factory class, and the rewrite starts right away.
                upgrade(options, entity.getUpdateInfo(factory), nextAction);
            }

            @Override
            public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions updateOptions, int percent) {
                if (getViewType() != null) {
                    // Values strictly between 0 and 100 disable actions and exactly 100 re-enables
                    // them; e.g. 37 sets false, 100 sets true, while 0 leaves the previous value
                    // unchanged.
                    if (percent > 0 && percent < 100) {
                        enableAction = false;
                    } else if (percent == 100) {
                        enableAction = true;
                    }
                    // The current flag is pushed on every progress callback, even when it did not
                    // change.
                    getViewType().enableAction(enableAction);
                }
                super.onShowUpdateProgressUI(updateInfo, updateOptions, percent);
            }
        };

        $model().checkUpdate(options, factory, listener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity data) {
        // Same as the consumer variant, with a consumer that ignores the result.
        upgrade(options, data, new ExecuteConsumer<UpgradeDataModel>() {
            @Override
            public void accept(UpgradeDataModel upgradeDataModel) throws Exception {

            }
        });
    }

    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity data, ExecuteConsumer<UpgradeDataModel> next) {
        // The localized context supplies the dialog texts, while the dialog itself is built on the
        // presenter's context.
        Context context = LanguageManager.attachBaseContext(getContext());
        ProgressDialog dialog = UpgradeDialogHelper.createUpgradeProgressDialog(
            getContext(),
            context.getResources().getString(R.string.app_info_upgrade_tips_update_version),
            context.getResources().getString(R.string.app_info_upgrade_tips_upgrading)+options.getUpdateType().getName());

        $model().upgrade(options, data, new ExecuteConsumer<UpdateProgressInfoEntity>() {
            @Override
            public void accept(UpdateProgressInfoEntity progress) throws Exception {

                // ERROR and FAILURE are handled alike: the dialog closes, the progress message is
                // shown, and the consumer gets null.
                if ((progress.getRewriteStatus() == RewriteStatus.ERROR)||(progress.getRewriteStatus() == RewriteStatus.FAILURE)) {
                    dialog.dismiss();
                    getUiHelper().showToastError(progress.message);
                    if (next != null) {
                        next.accept(null);
                    }
                } else if (progress.getRewriteStatus() == RewriteStatus.REWRITING) {
                    // The dialog appears on the first REWRITING update and then only has its
                    // position updated.
                    if (!dialog.isShowing()) dialog.show();
                    dialog.setProgress(progress.position);
                } else if (progress.getRewriteStatus() == RewriteStatus.SUCCESS) {
                    // Success also passes null, so consumers learn that the upgrade ended, not
                    // which way it ended.
                    dialog.dismiss();
                    if (next != null) {
                        next.accept(null);
                    }
                }
            }
        });
    }

    /**
     * Only LOAD_UPDATE_ITEMS has a task registered below; the ordinal is the task id used by
     * start(...).
     */
    enum TaskEnums {
        LOAD_UPDATE_ITEMS,
        CHECK_UPDATE,
        UPGRADE
    }

    @Override
    protected void onCreateTask() {

        restartableFirst(TaskEnums.LOAD_UPDATE_ITEMS.ordinal(),
                new Factory<Observable<UpgradeDataModel>>() {
                    @Override
                    public Observable<UpgradeDataModel> create(Object... params) {

                        // The model's observable is loaded on the io scheduler and delivered on
                        // the Android main thread, so the view callbacks run on the UI thread.
                        return $model().loadUpdateItems()
                                .get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<IDefaultUpgradeFunction.View, UpgradeDataModel>() {
                    @Override
                    public void accept(IDefaultUpgradeFunction.View view, UpgradeDataModel dataModel) throws Exception {

                        // Only the items of the loaded data model are handed to the view.
                        view.showUpdateOptionsList(dataModel.getItems());
                    }
                },
                new BiConsumer<IDefaultUpgradeFunction.View, Throwable>() {
                    @Override
                    public void accept(IDefaultUpgradeFunction.View view, Throwable error) throws Exception {
                        // A failed load prints the stack trace and shows the error message as a
                        // toast; the view's list is left as it was.
                        error.printStackTrace();
                        getUiHelper().showToast(error.getMessage());
                    }
                }
        );
    }
}
