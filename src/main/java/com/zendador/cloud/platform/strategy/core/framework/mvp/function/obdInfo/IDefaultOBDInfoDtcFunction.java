/*
 * Narrows the base OBD info contract to fault-code screens by fixing the data model to
 * DefaultOBDInfoDtcDataModel. Each layer gains two steps: fault-type initialisation and item
 * selection. The Model returns an observable, the Presenter triggers, and the View shows the type
 * list, the chosen type and the chosen item. The matching task names, INIT_DTC_TYPES and
 * SELECT_DTC_ITEM, already exist in the base TaskEnum.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

import java.util.List;

public interface IDefaultOBDInfoDtcFunction extends IDefaultOBDInfoBaseFunction {

    interface Model extends IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoDtcDataModel> {

        DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType();

        /**
         * The item is passed as a String, the same form View.showDtcItem receives for display.
         */
        DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String item);
    }

    interface Presenter extends IDefaultOBDInfoBaseFunction.Presenter {

        void initDtcType();

        void selectDtcItem(String item);
    }

    interface View extends IDefaultOBDInfoBaseFunction.View<DefaultOBDInfoDtcDataModel> {

        // 设置故障类型列表
        void setDtcTypeList(List<DtcType> data);

        // 设置展示故障类型
        void showDtcType(String type);

        // 设置故障项
        void showDtcItem(String item);
    }

}
