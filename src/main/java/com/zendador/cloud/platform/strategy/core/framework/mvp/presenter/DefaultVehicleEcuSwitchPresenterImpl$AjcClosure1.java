/*
 * Carries the state for around advice on the vehicle presenter's onCreateModel. run unpacks the
 * presenter, context and join point from the state array, in the order onCreateModel stores them,
 * and calls onCreateModelAroundBody to build the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultVehicleEcuSwitchPresenterImpl$AjcClosure1 extends AroundClosure {
	public DefaultVehicleEcuSwitchPresenterImpl$AjcClosure1(Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		DefaultVehicleEcuSwitchPresenterImpl target = (DefaultVehicleEcuSwitchPresenterImpl) state[0];
		Context context = (Context) state[1];
		JoinPoint point = (JoinPoint) state[2];
		return DefaultVehicleEcuSwitchPresenterImpl.onCreateModelAroundBody(target, context, point);
	}
}
