/*
 * Extends the DTC item contracts with menus. The model builds lists of MenuInfo entries for a
 * float menu, an intelligent inspection menu and a cloud diagnosis menu, each delivered through a
 * callback, and the view gets them to load or add. The presenter starts each check with at most a
 * VIN.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;

import java.util.List;

public interface IDefaultDtcNewItemFunction extends IDefaultDtcItemFunction {

    interface View extends IDefaultDtcItemFunction.View {

        void loadFloatMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> datas);

        void addIntelligentInspectionMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> datas);

        void addCloudDiagnosisMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList);
    }

    interface Model extends IDefaultDtcItemFunction.Model {

        void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> executeCallback);

        /**
         * The presenter's version passes only a VIN, so it has to supply isNew itself.
         */
        void checkIntelligentInspectionMenu(String vin, boolean isNew,
                                            ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> executeCallback);

        /**
         * Takes no isNew flag, unlike checkIntelligentInspectionMenu.
         */
        void checkCloudDiagnosisMenu(String vin, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> executeCallback);

    }

    interface Presenter extends IDefaultDtcItemFunction.Presenter {

        void initFloatMenuList();

        void checkIntelligentInspectionMenu(String vin);

        void checkCloudDiagnosisMenu(String vin);

    }

}
