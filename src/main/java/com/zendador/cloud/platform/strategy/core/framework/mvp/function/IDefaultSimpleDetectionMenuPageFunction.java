/*
 * Declares the contracts for a detection menu page that loads menu entries, follows a chosen href
 * and checks ECU information. Menu results come back as MenuInfoDataModel. The ECU check instead
 * reports a CarBoxDataModel, which the view shows through onShowCarBoxData.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import java.util.List;

public interface IDefaultSimpleDetectionMenuPageFunction {

	interface View extends IDefaultView<MenuInfoDataModel> {
		void onShowMenuInfos(List<MenuInfo> menuInfos);
		void onShowCarBoxData(CarBoxDataModel carBoxDataModel);
	}

	interface Presenter {
		void initMenuInfos();
		void startEnter(String href);
		void checkEcuInfo();
	}

	interface Model extends IDefaultModel<MenuInfoDataModel> {
		void initMenuInfos(ExecuteConsumer<MenuInfoDataModel> consumer);
		/**
		 * Receives the href that the presenter takes in startEnter.
		 */
		void forward(String href, ExecuteConsumer<MenuInfoDataModel> consumer);
		void checkEcuInfo(ExecuteConsumer<CarBoxDataModel> consumer);
	}

}
