/*
 * Drives a dynamic test on a remote device. readTestInfos, changeTestTerm, setting and the two
 * notification calls each build a request method object and send it through the remote
 * conversation. In the callback they copy selected response fields into the model from $model()
 * and then emit that model. start, stop and recording reuse the parent's streams and add a step
 * that reports to the delete delegate, which getDelegate also returns. In remote meeting mode,
 * changeTestTerm and setting make no remote call and emit the current model marked as successful.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Controller(name = "dynamicTestController")
@RequiresDataModel(DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
public class DefaultDynamicTestControllerImpl extends AbstractCurveChartTestControllerImpl<DynamicTestDataModel> implements RmiDynamicTestController {
	/**
	 * Delegate that receives the start, stop and recording hooks below and is returned by
	 * getDelegate. It is built with this controller, so it exists from construction on.
	 */
	protected DefaultDynamicTestControllerDelegate delete = new DefaultDynamicTestControllerDelegate(this);

	@Override
	public ParameterMonitorType getParameterMonitorType() {
		return ParameterMonitorType.DynamicTesting;
	}

	@Override
	public DataModelObservable<DynamicTestDataModel>  start(){
		// Unwraps the parent's start stream and taps each emitted model. The delegate hears about
		// the start only when that model reports success, so a failed start leaves the delegate
		// untouched. The stream is wrapped again so callers keep the DataModelObservable type.
		return DataModelObservable.put(super.start().get().doOnNext(model -> {
			if(model.isSuccessful()){
				// Hands the delegate the model from $model(), not the emitted one.
				delete.acceptStart($model());
			}
		}));
	}

	@Override
	public DataModelObservable<DynamicTestDataModel> stop() {
		// Adds a SupportDataModelFunc step to the parent's stop stream whose accept tells the
		// delegate the test stopped. The model parameter is not used.
		return super.stop().transform(new SupportDataModelFunc<DynamicTestDataModel>(){
			@Override
			protected void accept(DynamicTestDataModel model) {
				delete.acceptStop();
			}
		});
	}

	@Override
	public DataModelObservable<ParameterMonitorDataModel> recording() {
		// Follows the same pattern as stop, but here the parameter monitor model from the parent's
		// recording stream is passed on to the delegate.
		return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>(){
			@Override
			protected void accept(ParameterMonitorDataModel model) {
				delete.acceptRecording(model);
			}
		});
	}

	@Override
	public ControllerDelegate getDelegate() {
		return delete;
	}

	public DataModelObservable<DynamicTestDataModel> readTestInfos() {
		return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>(){
			@Override
			public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
				// The read request carries no payload. The test infos come back as the response's
				// source.
				RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.ReadTestInfoMethod()).get();
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get().send(remoteMessage, new AbstractController<DynamicTestDataModel>.ModelMessageCallback(emitter){
							@Override
							protected void onResponse(DynamicTestDataModel result) {
								// Sets a message alert only when the response failed, so a
								// successful read shows nothing.
								result.setMessageAlert(!result.isSuccessful());
								DynamicTestDataModel dataModel = $model();
								dataModel.setResult(result);
								// Copies the response's source into infos, while the full response
								// is also kept as the result.
								dataModel.setInfos(result.getSource());
								dataModel.setStatus(result.getStatus());
								emitter.onNext(dataModel);
							}
						});
			}
		});
	}

	public DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer termId){
		return  DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>(){
			@Override
			public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
				// In remote meeting mode no request is sent: the current model is emitted as
				// successful, and its selected term is left as it was.
				if(RemoteAgency.getInstance().isRemoteMeetingMode()){
					DynamicTestDataModel model = ($model());
					model.setSuccessful(true);
					emitter.onNext(model);
					return;
				}
				// A fresh model serves as the request, so only the requested term id is set on it.
				// The model from $model() stays unchanged until the response arrives.
				DynamicTestDataModel dataModel = new DynamicTestDataModel();
				dataModel.setSelectedTestTermId(termId);
				RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.ChangeTestTermMethod(dataModel)).get();
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get().send(remoteMessage, new AbstractController<DynamicTestDataModel>.ModelMessageCallback(emitter){
							@Override
							protected void onResponse(DynamicTestDataModel result) {
								DynamicInfoEntity selectedTerm = result.getSelectedTerm();
								DynamicInfoEntity dynamicTestInfoEntity = result.getDynamicInfoEntity();
								result.setMessageAlert(!result.isSuccessful());
								DynamicTestDataModel dataModel = $model();
								dataModel.setStatus(result.getStatus());
								dataModel.setSelectedTerm(selectedTerm);
								// Takes the term id from the response rather than the requested
								// termId, so the model holds what the device reports.
								dataModel.setSelectedTestTermId(result.getSelectedTestTermId());
								// Falls back to the selected term when the response has no
								// separate info entity. For example, a response with a null
								// dynamicInfoEntity and selectedTerm T leaves T in both fields.
								dataModel.setDynamicInfoEntity(dynamicTestInfoEntity != null ? dynamicTestInfoEntity : selectedTerm);
								dataModel.setResult(result);
								emitter.onNext(dataModel);
							}
						});
			}
		});
	}


	public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity recordConfig) {
		return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>(){
			@Override
			public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
				// Skips the remote call in meeting mode, the same way changeTestTerm does.
				if(RemoteAgency.getInstance().isRemoteMeetingMode()){
					DynamicTestDataModel model = ($model());
					model.setSuccessful(true);
					emitter.onNext(model);
					return;
				}

				// Flattens the parameter list into a sid-to-value map. With a null or empty list
				// the map stays empty and is still sent. A repeated sid keeps its last value,
				// because HashMap.put replaces it: entries (1,"a") and (1,"b") send {1="b"}.
				// recordConfig must not be null, since its field is read directly.
				Map<Integer, String> values = new HashMap<>();
				List<DynamicParameterInfoEntity> dynamicParameterInfos = recordConfig.dynamicParameterInfos;
				if(dynamicParameterInfos != null && dynamicParameterInfos.size() > 0) {
					for (DynamicParameterInfoEntity value : dynamicParameterInfos) {
						values.put(value.sid, value.value);
					}
				}

				DynamicTestDataModel dataModel = new DynamicTestDataModel();
				dataModel.setValues(values);
				RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SetAndRecordMethod(dataModel)).get();
				// Unlike the read and term calls, this send passes an explicit 600000L as its
				// third argument.
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get().send(remoteMessage, new AbstractController<DynamicTestDataModel>.ModelMessageCallback(emitter){
							@Override
							protected void onResponse(DynamicTestDataModel result) {
								result.setMessageAlert(!result.isSuccessful());
								DynamicTestDataModel dataModel = $model();
								// Stores the config the caller passed in as the current info
								// entity, not anything taken from the response.
								dataModel.setDynamicInfoEntity(recordConfig);
								dataModel.setStatus(result.getStatus());
								dataModel.setResult(result);
								emitter.onNext(dataModel);
							}
						}, 600000L);
			}
		});
	}

	public DataModelObservable<DynamicTestDataModel> getNotification() {
		return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>(){
			@Override
			public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
				// The notification query is sent with a null payload. The response supplies the
				// status code and progress.
				RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SendNotificationMethod(null)).get();
				Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote()
						.get();
				Log.i("NotificationLog", "getNotification ==> ");
				conversation.send(remoteMessage, new AbstractController<DynamicTestDataModel>.ModelMessageCallback(emitter) {
					@Override
					protected void onResponse(DynamicTestDataModel result) {
						DynamicTestDataModel dataModel = $model();
						dataModel.setStatusCode(result.getStatusCode());
						dataModel.setProgress(result.getProgress());
						dataModel.setResult(result);

						emitter.onNext(dataModel);
					}
				});
			}
		});
	}

	public DataModelObservable<DynamicTestDataModel> setNotificationCallback(int operationType, String input, boolean isDismissNotification) {
		return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>(){
			@Override
			public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
				// Builds the request from the caller's action, input and dismiss flag, and logs it
				// as JSON before sending.
				DynamicTestDataModel dataModel = new DynamicTestDataModel();
				dataModel.setDismissNotification(isDismissNotification);
				dataModel.setAction(operationType);
				dataModel.setInput(input);

				Log.i("NotificationLog", "setNotificationCallback ==> "+ GsonConvertFactory.getInstance().toJson(dataModel));
				RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod(dataModel)).get();
				ConversationFactory.ConversationGenerator.obtainRemote()
						.get().send(remoteMessage, new AbstractController<DynamicTestDataModel>.ModelMessageCallback(emitter) {
					@Override
					protected void onResponse(DynamicTestDataModel result) {
						DynamicTestDataModel dataModel = $model();
						dataModel.setStatusCode(result.getStatusCode());
						// The dismiss flag stored here comes from the response, so it is whatever
						// the device returned and may differ from the requested
						// isDismissNotification.
						dataModel.setDismissNotification(result.isDismissNotification());
						dataModel.setResult(result);
						emitter.onNext(dataModel);
					}
				});
			}
		});
	}

}
