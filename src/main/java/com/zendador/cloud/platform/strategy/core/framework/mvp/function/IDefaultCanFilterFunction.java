/*
 * Declares the contracts for managing CAN filter settings. The Presenter's list, save, delete and
 * setActive match Model methods with the same arguments plus an ExecuteConsumer of
 * CanFilterDataModel, with save appearing as saveOrUpdate. The View shows the resulting list of
 * CanFilterSettingsInfoEntity values.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;

import java.util.List;

public interface IDefaultCanFilterFunction {
    interface View extends IDefaultView<CanFilterDataModel> {

        void onShowCanFilters(List<CanFilterSettingsInfoEntity> filters);

    }

    interface Presenter {

        void list();

        void save(CanFilterSettingsInfoEntity entity);

        void delete(List<CanFilterSettingsInfoEntity> entities);

        /**
         * The filter is identified by a String here rather than by an entity, and two separate
         * booleans, active and checked, go along with it; the Model method takes the same three
         * values.
         */
        void setActive(String select, boolean active, boolean checked);
    }

    interface Model extends IDefaultModel<CanFilterDataModel> {

        void list(ExecuteConsumer<CanFilterDataModel> consumer);

        void saveOrUpdate(CanFilterSettingsInfoEntity entity, ExecuteConsumer<CanFilterDataModel> consumer);

        void delete(List<CanFilterSettingsInfoEntity> entities, ExecuteConsumer<CanFilterDataModel> consumer);

        void setActive(String select, boolean active, boolean checked, ExecuteConsumer<CanFilterDataModel> consumer);
    }
}
