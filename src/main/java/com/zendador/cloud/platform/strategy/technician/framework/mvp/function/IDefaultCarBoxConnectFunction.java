package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import java.util.Map;

/**
 * The car box connect screen: one page for each connect type the client is configured with.
 */
public interface IDefaultCarBoxConnectFunction {

    interface View extends IBaseView {
        void onShowConfigs(Map<CarBoxConnectType, MenuInfo<Fragment>> configs);
    }

    interface Presenter {
        void init();
    }
}
