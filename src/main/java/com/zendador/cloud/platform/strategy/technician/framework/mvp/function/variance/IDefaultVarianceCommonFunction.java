package com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;

import java.util.List;

/** A variance page of box information (basic info or INI): the items read, each with the checker's remark. */
public interface IDefaultVarianceCommonFunction {

    interface View extends IDefaultView<VarianceCommonDataModel> {
        void showCommonInfos(List<VarianceInfoBaseEntity> infos);
    }

    interface Presenter {
        VarianceCommonType getType();

        void readCommon();

        void update(VarianceInfoBaseEntity entity);
    }

    interface Model extends IDefaultModel<VarianceCommonDataModel> {
        VarianceCommonType getType();

        void readCommon(ExecuteConsumer<VarianceCommonDataModel> consumer);

        void update(VarianceInfoBaseEntity entity, ExecuteConsumer<VarianceCommonDataModel> consumer);
    }
}
