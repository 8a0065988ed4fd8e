package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;

import java.util.List;

/** The DTC item page's controller: the DTC calls and the float menu (auxiliary diagnosis, knowledge push). */
public interface RmiDtcNewItemController extends RmiDtcController {

    void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer);

    void checkIntelligentInspectionMenu(String menuCode, boolean checked, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer);

    void checkCloudDiagnosisMenu(String menuCode, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer);
}
