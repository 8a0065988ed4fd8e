/*
 * Declares the contracts for a paged list of rewrite orders filtered by VIN and a status string,
 * plus deleting one order by its string id. The view has two list-result callbacks, endRefresh and
 * endLoadMore, and deleteSuccess for deletions. The model offers two list queries with identical
 * parameters, getEolOrder and getPassEolOrder, while the presenter exposes only getEolOrder.
 */
package com.privobex.fenretec_core.ui.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;

public interface IEolRewriteListFunction {
    interface View extends IDefaultView<EolRewriteOrderDataModel> {
        void endRefresh(EolRewriteOrderDataModel eolDataModel);

        void endLoadMore(EolRewriteOrderDataModel eolDataModel);

        void deleteSuccess(EolRewriteOrderDataModel eolDataModel);
    }

    interface Presenter {
        void getEolOrder(String vin, String yxStatus, int pageNum, int pageSize);

        void delete(String orderId);

    }

    interface Model extends IDefaultModel<EolRewriteOrderDataModel> {
        void getEolOrder(String vin, String yxStatus, int pageNum, int pageSize,ExecuteConsumer<EolRewriteOrderDataModel> consumer);

        void getPassEolOrder(String vin, String yxStatus, int pageNum, int pageSize,ExecuteConsumer<EolRewriteOrderDataModel> consumer);
        //删除一条订单
        void delete(String orderId,ExecuteConsumer<EolRewriteOrderDataModel> consumer);
    }
}
