/*
 * Declares an upgrade controller over UpgradeDataModel that loads update items from an Android
 * Context and checks for an update described by a DefaultUpdateOptions and an UpdateInfoEntity
 * subclass. It also runs the upgrade for a given UpdateInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.content.Context;

import com.evvania.update.AbstractUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.update.UpdateInfoEntity;

public interface RmiUpgradeController extends RmiController<UpgradeDataModel> {
    String ControllerName = "upgradeController";

    DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context);

    /**
     * Returns nothing, so the outcome goes to the AbstractUpdateListener; the Class argument is
     * bounded to subtypes of UpdateInfoEntity.
     */
    void checkUpdate(DefaultUpdateOptions updateOptions, Class<? extends UpdateInfoEntity> updateInfoEntityClass, AbstractUpdateListener updateListener);

    void upgrade(DefaultUpdateOptions updateOptions, UpdateInfoEntity updateInfoEntity, ExecuteConsumer executeConsumer);

}
