/*
 * Defines the contract for a single expert user's detail screen: loading the user, querying
 * seating, and inviting, transferring to or replacing a remote host. Model operations take the
 * ExpertUserEntity explicitly and answer with an ExpertUserDataModel. Presenter methods other than
 * loadUser take no user argument.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

public interface IDefaultExpertUserDetailFunction {

    interface Model extends IDefaultModel<ExpertUserDataModel> {
        void loadUser(String userId, ExecuteConsumer<ExpertUserDataModel> callback);
        /**
         * queryUserSeating is the only Model operation with no matching Presenter method.
         */
        void queryUserSeating(ExecuteConsumer<ExpertUserDataModel> callback);
        void inviteRemote(ExpertUserEntity expertUser, ExecuteConsumer<ExpertUserDataModel> callback);
        void transferRemote(ExpertUserEntity expertUser, ExecuteConsumer<ExpertUserDataModel> callback);
        void replaceHost(ExpertUserEntity expertUser, ExecuteConsumer<ExpertUserDataModel> callback);
    }

    interface Presenter {
        void loadUser(String userId);
        void inviteRemote();
        void transferRemote();
        /**
         * requestRemote has no Model counterpart in this contract.
         */
        void requestRemote();
        void replaceHost();
    }

    interface View extends IDefaultView<ExpertUserDataModel> {
        void onShowUser(ExpertUserDataModel expertUser);
        void onInvitedRemote(ExpertUserDataModel expertUser);
        void onTransferredRemote();
        void onForwardCalling();
        /**
         * Phone permission acquisition is declared as a View duty, separate from the other result
         * notifications.
         */
        void acquirePhonePermissions();
        void onReplacedHost();
    }


}
