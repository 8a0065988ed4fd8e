/*
 * Runs the parameter test (data stream) controller in general monitoring mode on top of the curve
 * chart base controller. start, stop and recording each take the superclass observable and add two
 * things: a call into the shared delegate, and for start and stop a remote message with response.
 * Unlike models built fresh, the outgoing model here is $model() itself, so the fields set before
 * sending also change the shared model.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.functions.Consumer;

/**
 * @Describe 功能测试-读取数据流控制器实现类
 */
@RequiresRoleModule(power = PowerType.ParameterTest)
@RequiresDataModel(ParameterTestDataModel.class)
@Controller(name = "parameterTestController")
public class DefaultParameterTestControllerImpl
		extends AbstractCurveChartTestControllerImpl<ParameterTestDataModel>
		implements RmiParameterTestController
{

	/**
	 * 扩展
	 */
	protected DefaultParameterTestControllerDelegate delegate = new DefaultParameterTestControllerDelegate(this);

	/**
	 * This controller always reports GeneralMonitoring.
	 */
	@Override
	public ParameterMonitorType getParameterMonitorType() {
		return ParameterMonitorType.GeneralMonitoring;
	}

	@Override
	public DataModelObservable<ParameterTestDataModel> start() {
		// get() exposes the base start stream so doOnNext can run the delegate before later
		// stages. The delegate gets $model() rather than the emitted result, and only when start
		// succeeded.
		return DataModelObservable.put(super.start().get().doOnNext(new Consumer<ParameterTestDataModel>() {
			@Override
			public void accept(ParameterTestDataModel result) throws Exception {
				if(result.isSuccessful()){
					delegate.acceptStart($model());
				}
			}
		})).transform(new RemoteConversationFunc<ParameterTestDataModel>() {
			@Override
			protected void apply(ParameterTestDataModel result) {
				// Reusing $model() means the recording state and result are written into the
				// shared model as well as sent.
				ParameterTestDataModel child = $model();
				child.setRecording(result.getRecording());
				child.setResult(result);

				accept(child);
			}

			@Override
			protected void accept(ParameterTestDataModel result) {
				RemoteMessage message = null;
				message = ConversationFactory.RemoteMessageGenerator.create(new ParameterTestControllerHandler.Methods.StartMethod(result))
						.withResponse()
						.get();

				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	@Override
	public DataModelObservable<ParameterTestDataModel> stop() {
		DataModelObservable<ParameterTestDataModel> dataModelObservable = super.stop();
		// The delegate's stop hook is called from SupportDataModelFunc's accept with the stop
		// result.
		dataModelObservable.transform(new SupportDataModelFunc<ParameterTestDataModel>() {
			@Override
			protected void accept(ParameterTestDataModel result) {
				delegate.acceptStop();
			}
		});
		// The remote stop message uses the same observable returned by super.stop().
		return dataModelObservable.transform(new RemoteConversationFunc<ParameterTestDataModel>() {
			@Override
			protected void apply(ParameterTestDataModel result) {
				ParameterTestDataModel child = $model();
				child.setRecording(result.getRecording());
				child.setResult(result);

				accept(child);
			}

			@Override
			protected void accept(ParameterTestDataModel result) {
				RemoteMessage message = null;
				message = ConversationFactory.RemoteMessageGenerator.create(new ParameterTestControllerHandler.Methods.StopMethod(result))
						.withResponse()
						.get();

				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	@Override
	public DataModelObservable<ParameterMonitorDataModel> recording() {
		// Each recorded monitor sample is handed to the delegate; unlike start and stop, recording
		// sends no remote message.
		return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
			@Override
			protected void accept(ParameterMonitorDataModel result) {
				delegate.acceptRecording(result);
			}
		});
	}

	@Override
	public ControllerDelegate getDelegate() {
		return delegate;
	}
}
