/*
 * Runs EOL file rewriting. selectEolFile stores the chosen file in the model from $model().
 * startRewrite marks the step as writing and sends that file's system name and file name to the
 * remote side, while rewriteReturn sends a return request. Both remote calls set the response as
 * the model's result and then emit the model. checkLimit and reduceRewriteTimes work on the
 * rewrite count saved with the current user's info in PreferenceSettings; reduceRewriteTimes calls
 * a web API to decrease it and, on success, makes the same decrease locally.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

@Controller(name = "eolRewriteController")
@RequiresDataModel(value = EolRewriteDataModel.class)
public class DefaultEolRewriteControllerImpl extends DefaultController<EolRewriteDataModel> implements RmiEolRewriteController {

	@Override
	public DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity entity) {
		return DataModelObservable.put(emitter -> {
			$model().setEolFile(entity);
			emitter.onNext($model());
		});
	}

	@Override
	public DataModelObservable<EolRewriteDataModel> checkEolFile() {
		return DataModelObservable.put(emitter -> {
			// Emits the current model unchanged, so a caller can read the selected file and step
			// without any remote call.
			emitter.onNext($model());
		});
	}

	@Override
	public DataModelObservable<EolRewriteDataModel> startRewrite() {
		return DataModelObservable.put(emitter -> {
			// The step is set to WRITING before the request is sent, so it stays WRITING even if
			// the send fails; nothing in this method resets it.
			$model().setOperationStep(EolRewriteDataModel.OperationStep.WRITING);

			EolRewriteDataModel dataModel = new EolRewriteDataModel();
			// Relies on selectEolFile having stored a file, because getEolFile's result is
			// dereferenced without a null check.
			EolFileEntity eolFile =  $model().getEolFile();
			// The system file name goes out as the file URL, and the file name goes out as the
			// name.
			dataModel.setFileUrl(eolFile.getSysFileName());
			dataModel.setFileName(eolFile.getFileName());

			RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new EolRewriteControllerHandler.Methods.RewriteMethod(dataModel)).get();
			ConversationFactory.ConversationGenerator.obtainRemote()
					.get().send(remoteMessage, new AbstractController<EolRewriteDataModel>.ModelMessageCallback(emitter){
						@Override
						protected void onResponse(EolRewriteDataModel result) {
							$model().setResult(result);
							emitter.onNext($model());
						}
					}, 120000L);
		});
	}

	@Override
	public DataModelObservable<EolRewriteDataModel> rewriteReturn() {
		return DataModelObservable.put(emitter -> {
			// The return request has no payload. As in startRewrite, 120000L is passed to send.
			RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new EolRewriteControllerHandler.Methods.RewriteReturnMethod()).get();
			ConversationFactory.ConversationGenerator.obtainRemote()
				.get().send(remoteMessage, new AbstractController<EolRewriteDataModel>.ModelMessageCallback(emitter){
					@Override
					protected void onResponse(EolRewriteDataModel result) {
						$model().setResult(result);
						emitter.onNext($model());
					}
				}, 120000L);
		});
	}

	@Override
	public MutableObservable<UpdateProgressInfoEntity> updateProgress() {
		// Completes at once without emitting, so subscribers receive no progress values.
		return MutableObservable.create(emitter -> {
			emitter.onComplete();
		});
	}

	@Override
	public boolean checkLimit() {
		ExpertUserEntity userBasicInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, ExpertUserEntity.class);
		// True means the limit is reached. A rewriteTimes of null or 0 gives true, and any other
		// value, such as 3 or even -1, gives false. The stored user info must exist, since it is
		// dereferenced directly.
		return userBasicInfo.getRewriteTimes() != null && userBasicInfo.getRewriteTimes() != 0 ? false : true;
	}

	@Override
	public DataModelObservable<EolRewriteDataModel> reduceRewriteTimes() {
		return DataModelObservable.put(emitter -> {
			ExpertUserEntity userBasicInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, ExpertUserEntity.class);
			// Asks the server to decrease the stored user's rewrite count by 1.
			Observable<ResponseResult<String>> volleyCall = new DefaultClientApiProvider().eolRecreaseRewriteTimesAction().decreaseRewriteTimes(userBasicInfo.getUserName(), 1);
			ServiceApiManager.getInstance().put(volleyCall).execute(new Callback<ResponseResult<String>>() {
				@Override
				public void onSuccess(ResponseResult<String> result) {
					// Emits a new model rather than the one from $model(), so the outcome leaves
					// the selected file and step untouched.
					EolRewriteDataModel rewriteModel = new EolRewriteDataModel();
					rewriteModel.setSuccessful(result.isSuccessful());
					if (!result.isSuccessful()) {
						rewriteModel.setMessage(result.getMsg());
						rewriteModel.setMessageType(DataModel.MessageType.Toast);
					}else{
						// Reloads the user info instead of reusing the copy read before the call,
						// then saves the count minus one. For example, a stored 1 becomes 0, after
						// which checkLimit returns true.
						ExpertUserEntity userBasicInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, ExpertUserEntity.class);
						userBasicInfo.setRewriteTimes(userBasicInfo.getRewriteTimes() - 1);
						PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, userBasicInfo);
					}
					emitter.onNext(rewriteModel);
				}

				@Override
				public void onFailure(ErrorResult e) {
					EolRewriteDataModel rewriteModel = new EolRewriteDataModel();
					rewriteModel.setSuccessful(false);
					// On failure, the toast text is the string resource that ServerCode maps the
					// error code to.
					rewriteModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(e.getCode()).getMessageResId()));
					rewriteModel.setMessageType(DataModel.MessageType.Toast);
					emitter.onNext(rewriteModel);
				}
			});
		});
	}

	@Override
	public DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel parameters) {
		return null;
	}

	@Override
	public DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel dataModel) {
		return null;
	}
}
