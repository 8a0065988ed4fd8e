/*
 * Supplies the floating menu for the DTC page with two entries, auxiliary diagnosis and the
 * knowledge repository home page. initFloatMenuList builds a fresh list from the two factory
 * methods, stores it in menuInfos and passes it to the caller's consumer. Each entry wraps a
 * DefaultDiagnosisMenuEntity that carries a menu type and a router name. Only the auxiliary
 * diagnosis entry also carries a router parameter, which tells the target page which DTC item page
 * type to open.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DiagnosisMenuType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcNewItemController;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDtcInfoControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
@Controller(name = "dtcController")
public class DefaultDtcNewItemControllerImpl extends DefaultDtcInfoControllerImpl implements RmiDtcNewItemController {

    /**
     * Holds the list from the most recent successful initFloatMenuList call; each call replaces it
     * with a new list rather than adding to the old one.
     */
    protected List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfos;

    /**
     * 初始化浮动菜单列表
     */
    @Override
    public void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> mExecuteConsumer) {
        // If building either entry throws, the trace is printed, menuInfos keeps its earlier value
        // and the consumer is never called.
        try {
            List<MenuInfo<DefaultDiagnosisMenuEntity>> menus = new ArrayList<>();

            menus.add(createAuxDiagnosisMenu());
            menus.add(createRepositoryHomePageMenu());
            // The field is set before the consumer runs, so code called from the consumer already
            // sees the new list.
            menuInfos = menus;
            mExecuteConsumer.accept(menuInfos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an enabled entry routed to diagnosis_float_window$auxiliary_diagnosis, passing
     * dtcItemPageType set to the value of DtcItemPageType.AUX_DIAGNOSIS so the target opens in
     * auxiliary diagnosis mode.
     */
    public MenuInfo<DefaultDiagnosisMenuEntity> createAuxDiagnosisMenu() {
        return MenuInfo.<DefaultDiagnosisMenuEntity>newBuilder()
                .withIconResId(R.drawable.icon_detection_main_menu_fzzd)
                .withNameResId(R.string.detection_main_menu_label_auxiliary_diagnosis)
                .withEnable(true)
                .withData(new DefaultDiagnosisMenuEntity()
                        .setDiagnosisMenuType(DiagnosisMenuType.AUXILIARY_DIAGNOSIS)
                        .setParam(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("dtcItemPageType", DtcItemPageType.AUX_DIAGNOSIS.getValue())
                                .build())
                        .setRouterName("diagnosis_float_window$auxiliary_diagnosis"))
                .build();
    }

    /**
     * Builds an enabled entry routed to repository$home_page with the REPOSITORY_HOME_PAGE menu
     * type and no router parameters.
     */
    public MenuInfo<DefaultDiagnosisMenuEntity> createRepositoryHomePageMenu() {
        return MenuInfo.<DefaultDiagnosisMenuEntity>newBuilder()
                .withIconResId(R.drawable.icon_zszt)
                .withNameResId(R.string.menu_label_knowledge_push)
                .withEnable(true)
                .withData(new DefaultDiagnosisMenuEntity()
                        .setDiagnosisMenuType(DiagnosisMenuType.REPOSITORY_HOME_PAGE)
                        .setRouterName("repository$home_page"))
                .build();
    }


    @Override
    public void checkIntelligentInspectionMenu(String menuCode, boolean checked, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> menuExecuteConsumer) {


    }


    @Override
    public void checkCloudDiagnosisMenu(String menuCode, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> menuExecuteConsumer) {

    }
}
