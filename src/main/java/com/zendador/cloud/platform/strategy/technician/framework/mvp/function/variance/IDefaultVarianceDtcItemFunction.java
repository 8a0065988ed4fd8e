package com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;

import java.util.List;

/** The variance page of one trouble code: the code, its freeze frame and environment values, each with the checker's remark. */
public interface IDefaultVarianceDtcItemFunction {

    interface Presenter extends IDefaultDtcItemFunction.Presenter {
        /** The items read, each replaced by the one stored for the ECU's check (with its remark) where there is one. */
        List<VarianceInfoBaseEntity> check(List<VarianceInfoBaseEntity> items);

        void update(VarianceInfoBaseEntity entity);
    }

    interface Model extends IDefaultDtcItemFunction.Model {
        List<VarianceInfoBaseEntity> check(List<VarianceInfoBaseEntity> items);

        void update(VarianceInfoBaseEntity entity, ExecuteConsumer<VarianceCommonDataModel> consumer);
    }
}
