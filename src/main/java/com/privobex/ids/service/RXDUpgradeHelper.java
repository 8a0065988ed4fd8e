/*
 * Runs a headless sequence of upgrade checks, acting as the view of RXDUpgradePresenterImpl. On
 * the first onResume it asks the presenter to load the update items, and the list that comes back
 * through showUpdateOptionsList starts a chain that checks one item at a time. Each check's
 * callback moves the shared position cursor on and starts the next check, and after the last one
 * the final consumer sets isCanFinish to true. Presenters are built from the application that
 * UpdateAppLifeCycle holds when this class is constructed.
 */
package com.privobex.ids.service;

import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.factory.ReflectionPresenterFactory;
import com.zendador.nucleus.view.PresenterLifecycleDelegate;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.ArrayList;
import java.util.List;

class RXDUpgradeHelper implements IDefaultUpgradeFunction.View {

    /**
     * The reflection factory passed here is replaced in the constructor, so presenters come from
     * the context factory instead.
     */
    private final PresenterLifecycleDelegate<RXDUpgradePresenterImpl>
            presenterDelegate = new PresenterLifecycleDelegate(new ReflectionPresenterFactory(RXDUpgradePresenterImpl.class));
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * Lowered through enableAction while a download is in progress, and raised again at 100
     * percent or when the chain ends.
     */
    private boolean isCanFinish = true;

    public boolean isCanFinish() {
        return isCanFinish;
    }

    private boolean hasCheckUpdated = false;//是否已执行了检测更新方法， true，执行过了，false,未执行过
    private List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items;

    @Override
    public void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> list) {
        // A null list becomes empty, so _checkUpdate finds size 0, starts no check and leaves
        // isCanFinish unchanged.
        this.items = list == null ? new ArrayList<>() : list;
        _checkUpdate();
    }

    public void _loadUpdateItems() {
        // A failure to start loading is dropped, and since hasCheckUpdated is already true, later
        // resumes do not retry it.
        try {
            getPresenter().loadUpdateItems();
        } catch (Exception e) {
        }
    }

    /**
     * Cursor shared by the whole chain: position is the index being checked, and size is fixed
     * when the chain starts.
     */
    private int size = 0, position = 0;

    /**
     * Example: with three items, item 0 is checked and its callback moves position to 1, then to
     * 2; at 2, which equals size - 1, the final consumer runs and sets isCanFinish true. Calling
     * this again restarts from index 0.
     */
    public void _checkUpdate() {
        size = items.size();
        position = 0;
        if (position < size) {
            Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> pair = items.get(position);
            _checkUpdate(pair, (Object o) -> {
                isCanFinish = true;
            });
        }
    }

    private void _checkUpdate(Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> pair, ExecuteConsumer<?> executeConsumer) {
        DefaultUpdateOptions options = pair.first;
        Class<? extends UpdateInfoEntity> clzz = pair.second;

        //发生了退出，强制终止执行
        if (UpdateAppLifeCycle.get().getApp() == null && forceCancle) {
            return;
        }

        // Before each check, APK install is turned off for Android client options, and forced
        // checking is turned off for every option.
        if (options instanceof AndroidClientUpdateOptions) {
            ((AndroidClientUpdateOptions) options).setInstallApk(false);
        }
        options.setShouldForceCheckUpdate(false);
        try {
            // The presenter runs this callback with the check's model; the same final consumer is
            // passed down each step, so only the last item triggers it, or an exception while
            // moving on, which ends the chain early.
            getPresenter().checkUpdate(options, clzz, false, (UpgradeDataModel model) -> {
                try {
                    if (position < size - 1) {
                        position = position + 1;
                        _checkUpdate(RXDUpgradeHelper.this.items.get(position), executeConsumer);
                    } else {
                        executeConsumer.accept(null);
                    }
                } catch (Exception e) {
                    executeConsumer.accept(null);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Set by outside code; it halts the chain only when no application is registered, and
     * onDestroy destroys the presenter only when it is set.
     */
    public boolean forceCancle = false;

    @Override
    public void enableAction(boolean isCanFinish) {
        this.isCanFinish = isCanFinish;
    }


    @Override
    public void onUpdateDataModel(UpgradeDataModel model) {

    }

    @Override
    public void onChangedDataModel(UpgradeDataModel model) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void setEnableAction(ExecuteConsumer executeConsumer) {

    }

    public RXDUpgradePresenterImpl getPresenter() {
        return presenterDelegate.getPresenter();
    }

    public void onCreate(Bundle savedState) {
        if (savedState != null) {
            presenterDelegate.onRestoreInstanceState(
                    savedState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    /**
     * Attaches this helper as the presenter's view on every resume; the item load runs only on the
     * first.
     */
    public void onResume() {
        try {
            presenterDelegate.onResume(this);

            if (!hasCheckUpdated) {
                hasCheckUpdated = true;
                _loadUpdateItems();
            }


        } catch (Exception e) {

        }
    }

    public void onPause() {
        presenterDelegate.onDropView();
    }

    public void onDestroy() {

        // The presenter, and the checks it runs, outlive the service unless they are force-cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && forceCancle) {
            presenterDelegate.onDestroy(true);
        }

        // The context factory is destroyed and cleared on every destroy, whether or not the
        // presenter itself was destroyed.
        if (defaultUpgradePresenterContextPresenterFactory != null) {
            defaultUpgradePresenterContextPresenterFactory.destroy();
            defaultUpgradePresenterContextPresenterFactory = null;
        }

    }

    ContextPresenterFactoryImpl<RXDUpgradePresenterImpl> defaultUpgradePresenterContextPresenterFactory;

    /**
     * Reads UpdateAppLifeCycle's application once here, so a later regist does not reach this
     * instance.
     */
    public RXDUpgradeHelper() {
        ReflectionPresenterFactory<RXDUpgradePresenterImpl> presenterFactory = new ReflectionPresenterFactory<>(RXDUpgradePresenterImpl.class);
        defaultUpgradePresenterContextPresenterFactory = ContextPresenterFactoryImpl.create(UpdateAppLifeCycle.get().getApp(), presenterFactory);
        presenterDelegate.setPresenterFactory(() -> {
            return defaultUpgradePresenterContextPresenterFactory.createPresenter();
        });
    }

    @Override
    public UiHelper getUiHelper() {
        return defaultUpgradePresenterContextPresenterFactory.provideUiHelper();
    }

}
