/*
 * Supplies the upgrade screen with the list of components that can be updated and forwards update
 * checks to UpdateManager. loadUpdateItems builds one entry: the expert Android client's update
 * options, with forced checking and APK install on. The entry is paired with the UpdateInfoEntity
 * subclass used for its update info and emitted on the upgrade data model. Each pair holds the two
 * values that checkUpdate takes as options and updateCls.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.content.Context;
import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateInfo;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(UpgradeDataModel.class)
@Controller(name = "upgradeController")
public class DefaultUpgradeControllerImpl extends AbstractController<UpgradeDataModel> implements RmiUpgradeController {

    @Override
    public DataModelObservable<UpgradeDataModel> loadUpdateItems(final Context context) {
        // The list is rebuilt on each subscription, emitted once, and the stream then completes.
        return DataModelObservable.put(
                new ObservableOnSubscribe<UpgradeDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<UpgradeDataModel> emitter) throws Exception {
                        // Each pair holds the options for one updatable component and the
                        // UpdateInfoEntity subclass used for its update info. Only one pair is
                        // added here.
                        List<Pair<? extends DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items
                                = new ArrayList<>();

                        // 设置android工作客户端客户端升级选项
                        AndroidClientUpdateOptions options
                                = new AndroidClientUpdateOptions(context, UpdateType.ExpertAndroidClient);
                        // Forced checking and APK install are set on every load, so these options
                        // never depend on an earlier subscription.
                        options.setShouldForceCheckUpdate(true);
                        options.setInstallApk(true);

                        // AndroidClientUpdateInfo is paired with these options, so this is the
                        // class that checkUpdate receives for the client entry.
                        items.add(new Pair<>(options, AndroidClientUpdateInfo.class));

                        // The data model is obtained synchronously through execute(), and its item
                        // list is replaced by the list built above.
                        UpgradeDataModel target = getDataModel().execute();
                        target.setItems(items);

                        emitter.onNext(target);
                        emitter.onComplete();
                    }
                });
    }


    /**
     * 检查更新
     * @param options
     * @param updateCls
     * @param listener
     */
    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> updateCls, AbstractUpdateListener listener) {
        // Delegates straight to UpdateManager. Results arrive through the listener rather than a
        // return value, and this controller does nothing further with them.
        UpdateManager.getInstance().check(options, updateCls, listener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity updateEntity, ExecuteConsumer executor) {

    }
}
