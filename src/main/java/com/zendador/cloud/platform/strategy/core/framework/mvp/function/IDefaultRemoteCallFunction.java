/*
 * Declares the view, presenter and model contracts for a remote call session whose state is
 * carried in RemoteDataModel. Presenter actions take no arguments and return nothing, so any value
 * a model call needs, such as the task id for cancelTask, has to be held by the presenter
 * implementation. Model calls hand their outcome to an ExecuteConsumer of RemoteDataModel. The
 * view learns of each session event through its on-callbacks.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

public interface IDefaultRemoteCallFunction {

	interface View extends IDefaultView<RemoteDataModel> {
		/**
		 * Every event callback gets the whole RemoteDataModel rather than only the field that
		 * changed.
		 */
		void onRequestedRemote(RemoteDataModel dataModel);
		void onAcceptedInvite(RemoteDataModel dataModel);
		void onRefusedInvite(RemoteDataModel dataModel);
		void onCanceledTask(RemoteDataModel dataModel);
		void onFinishedTask(RemoteDataModel dataModel);
		void onAcceptedRemote(RemoteDataModel dataModel);

		void onDisplayModel(RemoteDataModel dataModel);

		void onShowRemoteUser(IUserInfoEntity remoteUser);
		void onShowDeviceInfo(DeviceInfoEntity deviceInfo);

		void onFinishCall();
	}

	interface Presenter {
		void display();
		void requestRemote();
		void cancelTask();
		void finishTask();
		void acceptRemote();
		void refuseRemote();
		void transferRemote();
		void acceptTransfer();
		void refuseTransfer();
		void acceptReplaceHost();
		void refuseReplaceHost();
		void hangupRemote();

		void acceptInvite();
		void refuseInvite();

		/**
		 * Sound and meeting exit are presenter actions with no model counterpart in this
		 * interface.
		 */
		void playSound();
		void stopSound();

		void exitMeeting();
	}

	interface Model extends IDefaultModel<RemoteDataModel> {
		void requestRemote(ExecuteConsumer<RemoteDataModel> consumer);
		/**
		 * This is the only model call that needs an argument from the caller, even though the
		 * presenter's cancelTask takes none.
		 */
		void cancelTask(String taskId, ExecuteConsumer<RemoteDataModel> consumer);
		void finishTask(ExecuteConsumer<RemoteDataModel> consumer);
		void acceptRemote(ExecuteConsumer<RemoteDataModel> consumer);
		void refuseRemote(ExecuteConsumer<RemoteDataModel> consumer);
		void transferRemote(ExecuteConsumer<RemoteDataModel> consumer);
		void hangupRemote(ExecuteConsumer<RemoteDataModel> consumer);
		/**
		 * Pushes a ConversationCode into the session. No presenter method has this name.
		 */
		void updateStatus(ConversationCode conversationCode, ExecuteConsumer<RemoteDataModel> consumer);
	}

}
