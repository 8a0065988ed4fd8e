/*
 * Keeps the two CAN resistance switch states in a temporary CarBoxDataModel that is separate from
 * the main data model, and hands that temporary model to the caller after each toggle. Neither
 * toggle calls the injected carBoxController. The class is abstract, so it is used through
 * subclasses.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public abstract class DefaultEcuSwitchModelImpl
		extends DefaultModel<CarBoxDataModel>
		implements IDefaultEcuSwitchFunction.Model{

	/**
	 * Both toggles share this instance, so each result carries the latest state of both
	 * resistances; enabling 1 and then disabling 2 yields 1 on and 2 off.
	 */
	protected CarBoxDataModel mTempDataModel = new CarBoxDataModel();
	@ControllerInject(name = "carBoxController")
	protected RmiCarBoxController controller;

	public DefaultEcuSwitchModelImpl(Context context) {
		super(context);
	}

	@Override
	public RmiCarBoxController getController() {
		return controller;
	}

	@Override
	public void enableCanResistance1(boolean enabled, ExecuteConsumer<CarBoxDataModel> consumer) {
		// Only the local flag changes here; the new state is returned to the consumer and is not
		// sent to the car box.
		MutableObservable.create(()->{
			mTempDataModel.setEnableCanResistance1(enabled);
			return mTempDataModel;
		}).execute(consumer);
	}

	@Override
	public void enableCanResistance2(boolean enabled, ExecuteConsumer<CarBoxDataModel> consumer) {
		MutableObservable.create(()->{
			mTempDataModel.setEnableCanResistance2(enabled);
			return mTempDataModel;
		}).execute(consumer);
	}

}
