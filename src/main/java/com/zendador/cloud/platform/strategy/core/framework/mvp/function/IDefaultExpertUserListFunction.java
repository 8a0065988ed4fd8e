/*
 * Defines the contract for listing expert users: the Presenter triggers the query, the Model
 * answers with an ExpertUserDataModel, and the View shows the entries.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

import java.util.List;

public interface IDefaultExpertUserListFunction {

    interface Model extends IDefaultModel<ExpertUserDataModel> {
        void queryExpertUserList(ExecuteConsumer<ExpertUserDataModel> callback);
    }

    interface Presenter {
        void queryExpertUserList();
    }

    interface View extends IDefaultView<ExpertUserDataModel> {
        /**
         * Takes the entity list directly, not the ExpertUserDataModel the Model callback delivers.
         */
        void onShowExpertList(List<ExpertUserEntity> data);
    }

}
