/*
 * Declares the contracts for a detection menu. disconnect, config, forwardOneKey, onShowMenuList
 * and onMenuClick appear under the same names on Presenter and Model, the Model adding an
 * ExecuteConsumer of DetectionMenuDataModel. The View receives matching on-prefixed callbacks.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;

public interface IDefaultDetectionMenuFunction {
    interface View extends IDefaultView<DetectionMenuDataModel> {

        void onDisconnect();

        void onConfig();

        void onForwardOneKey();

        void onShowMenuList();

        /**
         * The same MenuInfo of DetectionMenuData type appears on the View, the Presenter and the
         * Model, so a clicked item keeps one type across all three.
         */
        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo);

        /**
         * onCheckBoxFailure has no Presenter or Model counterpart and receives only a message
         * string.
         */
        void onCheckBoxFailure(String msg);
    }

    interface Presenter {

        void disconnect();

        void config();

        void forwardOneKey();

        void onShowMenuList();

        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo);

    }

    interface Model extends IDefaultModel<DetectionMenuDataModel> {

        void disconnect(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void config(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void forwardOneKey(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void onShowMenuList(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo, ExecuteConsumer<DetectionMenuDataModel> consumer);

    }

}
