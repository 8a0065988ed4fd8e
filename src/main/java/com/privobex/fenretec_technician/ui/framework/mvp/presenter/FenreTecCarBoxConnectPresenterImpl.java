/*
 * Builds the list of connection types offered on the diagnostic-tool connection screen, using the
 * FenreTec Bluetooth fragment in place of the default one. init() starts the INIT task, which
 * onCreateTask registered under that enum's ordinal. That task turns the configured box types into
 * an ordered map from type to menu entry, and then hands the map to the view's onShowConfigs.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.presenter;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxConnectPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxWifiConnectFragment;
import com.zendador.nucleus.presenter.Factory;
import com.privobex.fenretec_technician.ui.framework.mvp.view.FenreTecCarBoxBlueToothConnectFragment;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 诊断仪连接类型选择界面 Presenter 实现
 *
 */
public class FenreTecCarBoxConnectPresenterImpl extends DefaultCarBoxConnectPresenterImpl {
    @Override
    protected void onCreateTask() {
        //注意，必须调用，否则 Create 的是 Default 业务
        restartableFirst(TaskEnums.INIT.ordinal(), new InitTaskExecutor());
    }

    /**
     * The INIT ordinal is the task id, so it must match the id that onCreateTask used with
     * restartableFirst.
     */
    @Override
    public void init() {
        start(TaskEnums.INIT.ordinal());
    }
    enum TaskEnums{
        INIT
    }
    private class InitTaskExecutor extends TaskExecutor<Map<CarBoxConnectType, MenuInfo<Fragment>>>{

        @Override
        public Factory<Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>>> createFactory() {
            return param -> Observable.create(emitter -> {
                // A LinkedHashMap keeps the order returned by getCarBoxTypes, so the screen lists
                // the types in configured order; a repeated type replaces its entry but keeps its
                // first position.
                Map<CarBoxConnectType, MenuInfo<Fragment>> configs = new LinkedHashMap<>();
                // One builder serves every entry, and each branch sets both the name and the
                // fragment before build().
                MenuInfo.Builder builder = MenuInfo.newBuilder();
                for (Integer connectType : BoxClientConfig.getInstance().getCarBoxTypes()) {
                    // Each configured integer is used as an index into values(), so a number
                    // outside 0 to values().length - 1 throws inside create and reaches the
                    // subscriber as an error.
                    CarBoxConnectType boxConnetType = CarBoxConnectType.values()[connectType];
                    // There is no default branch, so types other than WIFI and BLUETOOTH are left
                    // out of the map.
                    switch (boxConnetType) {
                        case WIFI:
                            configs.put(boxConnetType,
                                    builder.withNameResId(R.string.carbox_connect_label_wifi_connect)
                                            .withData(new DefaultCarBoxWifiConnectFragment())
                                            .build());
                            break;
                        case BLUETOOTH:
                            // This entry uses the FenreTec fragment, whose annotation binds the
                            // FenreTec Bluetooth presenter and model.
                            configs.put(boxConnetType,
                                    builder.withNameResId(R.string.carbox_connect_label_bluetooth_connect)
                                            .withData(new FenreTecCarBoxBlueToothConnectFragment())
                                            .build());
                            break;
                    }
                }
                // The map is emitted only once; onComplete is never called.
                emitter.onNext(configs);
            });
        }

        @Override
        public BiConsumer<IDefaultCarBoxConnectFunction.View, Map<CarBoxConnectType, MenuInfo<Fragment>>> createNext() {
            return IDefaultCarBoxConnectFunction.View::onShowConfigs;
        }
    }
}
