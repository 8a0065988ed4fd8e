/*
 * Declares the contracts for an about screen split into view, presenter and model. The Model
 * delivers an AboutDataModel asynchronously through an ExecuteConsumer and also exposes two
 * integer resource ids, while the View has separate methods for app identity, version text and a
 * menu item list.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;

import java.util.List;

public interface IDefaultAboutFunction {
    interface View extends IDefaultView<AboutDataModel> {

        /**
         * Both arguments are integer resource identifiers, the same kind of value the Model's
         * getAppLogoResId and getAppNameResId return.
         */
        void showAppInfo(int drawableRes, int stringRes);

        void showVersionInfos(String versionInfos);

        void showMenuItems(List<AboutMenuItemEntity> items);

    }

    interface Presenter {

        void initUi();

    }

    interface Model extends IDefaultModel<AboutDataModel> {

    	void loadData(ExecuteConsumer<AboutDataModel> consumer);

        int getAppNameResId();

        int getAppLogoResId();

    }
}
