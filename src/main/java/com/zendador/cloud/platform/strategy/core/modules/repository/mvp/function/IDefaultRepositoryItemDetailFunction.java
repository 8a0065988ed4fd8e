/*
 * Declares the View, Presenter and Model contract for the older repository item detail, with View
 * and Model bound to RepositoryDataModel. The Presenter's getDetailData takes no id while the
 * Model's needs a long one. The Model's addRecentlyRecord reports through a RepositoryNewDataModel
 * consumer rather than the RepositoryDataModel type the rest of this contract uses.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;

public interface IDefaultRepositoryItemDetailFunction {

    /**
     * 效果函数：负责展现
     */
    interface View extends IDefaultView<RepositoryDataModel> {
        void setDetail();
    }

    /**
     * 逻辑函数：负责组织
     */
    interface Presenter {
        void getDetailData();

        void addRecentlyRecord(final int id);
    }

    /**
     * 数据函数：负责存储
     */
    interface Model extends IDefaultModel<RepositoryDataModel> {
        void getDetailData(ExecuteConsumer<RepositoryDataModel> consumer, final long id);

        void addRecentlyRecord(final int id,ExecuteConsumer<RepositoryNewDataModel> consumer);
    }
}
