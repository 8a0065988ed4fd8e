/*
 * Declares the contracts for listing update targets, checking each for a new version and running
 * an upgrade. Each target is a pair of DefaultUpdateOptions and the UpdateInfoEntity subclass
 * paired with it. The view lists these pairs, and checkUpdate takes both halves back. The
 * presenter overloads that take an ExecuteConsumer let a caller receive the UpgradeDataModel
 * result directly. The model reports checks through an AbstractUpdateListener instead.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

public interface IDefaultUpgradeFunction {
    interface View extends IDefaultView<UpgradeDataModel> {
        void showUpdateOptionsList(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> updateOptionList);
        /**
         * Hands the view a Throwable consumer, while enableAction below sets the state directly.
         */
        void setEnableAction(ExecuteConsumer<Throwable> consumer);
        void enableAction(boolean enabled);
    }

    interface Presenter {
        void loadUpdateItems();
        void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> infoClass, boolean showDialog);
        void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> infoClass, boolean showDialog, ExecuteConsumer<UpgradeDataModel> callback);
        void upgrade(DefaultUpdateOptions options, UpdateInfoEntity entity);
        void upgrade(DefaultUpdateOptions options, UpdateInfoEntity entity, ExecuteConsumer<UpgradeDataModel> callback);
    }

    interface Model extends IDefaultModel<UpgradeDataModel> {
        DataModelObservable<UpgradeDataModel> loadUpdateItems();
        void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> infoClass, AbstractUpdateListener updateListener);
        /**
         * The consumer here has no type argument, unlike the presenter's UpgradeDataModel
         * callback.
         */
        void upgrade(DefaultUpdateOptions options, UpdateInfoEntity entity, ExecuteConsumer consumer);
    }
}
