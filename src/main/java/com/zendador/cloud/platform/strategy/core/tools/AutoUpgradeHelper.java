/*
 * Runs update checks for an activity without its own screen, acting as the view for
 * DefaultUpgradePresenterImpl through a PresenterLifecycleDelegate. The host must forward
 * onCreate, onSaveInstanceState, onResume, onPause and onDestroy. The first onResume attaches this
 * view and asks the presenter to load update items. When showUpdateOptionsList receives those
 * items, a chain checks each one in turn, moving on only after the previous check's callback
 * fires. isCanFinish reflects enableAction and the end of the chain.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpgradeFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpgradePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.factory.ReflectionPresenterFactory;
import com.zendador.nucleus.view.PresenterLifecycleDelegate;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class AutoUpgradeHelper implements IDefaultUpgradeFunction.View {
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items;
    private Activity activity;

    private PresenterLifecycleDelegate<DefaultUpgradePresenterImpl> presenterDelegate;
    ContextPresenterFactoryImpl<DefaultUpgradePresenterImpl> defaultUpgradePresenterContextPresenterFactory;

    private boolean isCanFinish = true;
    private boolean hasCheckUpdated = false;

    public AutoUpgradeHelper(Activity activity) {
        // The reflection factory passed here is replaced just below, so presenters actually come
        // from the context factory.
        this.presenterDelegate = new PresenterLifecycleDelegate<>(new ReflectionPresenterFactory<>(DefaultUpgradePresenterImpl.class));
        this.activity = activity;

        defaultUpgradePresenterContextPresenterFactory = ContextPresenterFactoryImpl.create(activity, new ReflectionPresenterFactory<>(DefaultUpgradePresenterImpl.class));
        presenterDelegate.setPresenterFactory(new PresenterFactory<DefaultUpgradePresenterImpl>() {
            @Override
            public DefaultUpgradePresenterImpl createPresenter() {
                return defaultUpgradePresenterContextPresenterFactory.createPresenter();
            }
        });
    }

    public boolean isCanFinish() {
        return isCanFinish;
    }

    @Override
    public void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items) {
        // A null list becomes empty, so _checkUpdate sees size 0 and starts no check.
        if(items == null) {
            items = new ArrayList<>();
        }

        this.items = items;
        _checkUpdate();
    }

    private void _loadUpdateItems() {
        getPresenter().loadUpdateItems();
    }

    /**
     * Shared between _checkUpdate and the presenter callbacks to track which item the chain is on.
     */
    private int size = 0;
    private int position = 0;
    private void _checkUpdate() {
        size = items.size();
        position = 0;
        // Only item 0 is checked here before the break; later items are reached from the callback
        // chain, and the final consumer sets isCanFinish once the last one answers.
        for (int i = 0 ; i < size; ++i) {
            position = i;
            _checkUpdate(items.get(i), new ExecuteConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    // end
                    isCanFinish = true;
                    return;
                }
            });
            break;
        }
    }

    private void _checkUpdate(Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> data, ExecuteConsumer executeConsumer)
    {
        DefaultUpdateOptions updateOptions = data.first;
        Class<UpdateInfoEntity> updateInfoEntityClass = (Class<UpdateInfoEntity>) data.second;
        // A missing or finishing activity stops the chain, and the final consumer is then never
        // called.
        if (activity == null || activity.isFinishing()) return;

        // Each item is set to skip APK installation and forced checking before its check runs.
        if (updateOptions instanceof AndroidClientUpdateOptions) {
            ((AndroidClientUpdateOptions)updateOptions).setInstallApk(false);
        }
        updateOptions.setShouldForceCheckUpdate(false);

        getPresenter().checkUpdate(updateOptions, updateInfoEntityClass, false, new ExecuteConsumer<UpgradeDataModel>() {
            @Override
            public void accept(UpgradeDataModel upgradeDataModel) throws Exception {
                if (activity == null || activity.isFinishing()) return;
                try {
                    // With three items, position 0 leads to item 1, then position 1 leads to item
                    // 2, and at position 2 the final consumer runs.
                    if (position < (size - 1)) {
                        _checkUpdate(items.get(++position), executeConsumer);
                    } else {
                        executeConsumer.accept(null);
                    }
                } catch (Exception ex) {
                    // Any error while moving on ends the chain through the final consumer.
                    executeConsumer.accept(null);
                }
            }
        });
    }

    @Override
    public void enableAction(boolean enable) {
        isCanFinish = enable;
    }

    @Override
    public void onUpdateDataModel(UpgradeDataModel data) {

    }

    @Override
    public void onChangedDataModel(UpgradeDataModel data) {

    }

    @Override
    public void setEnableAction(ExecuteConsumer<Throwable> onEnableAction) {

    }

    public DefaultUpgradePresenterImpl getPresenter(){
        return presenterDelegate.getPresenter();
    }



    public void onCreate(Bundle savedState) {
        if (savedState != null) {
            // Restores presenter state saved under PRESENTER_STATE_KEY.
            presenterDelegate.onRestoreInstanceState(savedState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    public void onResume() {
        // Reattaches this view on every resume, but loads update items only once per helper.
        presenterDelegate.onResume(this);
        if (!hasCheckUpdated) {
            hasCheckUpdated = true;
            _loadUpdateItems();
        }
    }

    public void onPause() {
        // Detaches the view on pause so presenter results wait until the next resume.
        presenterDelegate.onDropView();
    }

    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Destroys the presenter for good only when the activity is really ending, not when it
            // is recreated for a configuration change.
            presenterDelegate.onDestroy(!activity.isChangingConfigurations());
        }

        if (null != defaultUpgradePresenterContextPresenterFactory) {
            defaultUpgradePresenterContextPresenterFactory.destroy();
            // Cleared after destroying, so a second onDestroy skips this step.
            defaultUpgradePresenterContextPresenterFactory = null;
        }

    }

    @Override
    public UiHelper getUiHelper() {
        return defaultUpgradePresenterContextPresenterFactory.provideUiHelper();
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
