/*
 * Declares the contracts for showing one order's details. The presenter takes an int order id, and
 * the model answers that id through an ExecuteConsumer with an EolOrderDetailDataModel. The view
 * receives the result in showDataDetail.
 */
package com.privobex.fenretec_core.ui.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;

public interface IEolOrderDetailFunction {
    interface View extends IDefaultView<EolOrderDetailDataModel> {
        void showDataDetail(EolOrderDetailDataModel dataModel);
    }

    interface Presenter {
        void getOrderDetail(int orderId);
    }

    interface Model extends IDefaultModel<EolOrderDetailDataModel> {
        void getOrderDetail(int orderId,ExecuteConsumer<EolOrderDetailDataModel> consumer);
    }
}
