package com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;

/** The variance management page: the checked functions with their variance counts, the check submitted or checked out. */
public interface IDefaultVarianceManagementFunction {

    interface Presenter extends IDefaultSimpleDetectionMenuPageFunction.Presenter {
        void submit();

        void checkOut();
    }

    interface Model extends IDefaultSimpleDetectionMenuPageFunction.Model {
        void submit(ExecuteConsumer<MenuInfoDataModel> consumer);

        void checkOut(ExecuteConsumer<MenuInfoDataModel> consumer);
    }
}
