/*
 * Adds three menu lookups to the inherited DTC item model, each handing its arguments and the
 * caller's consumer straight to the injected controller named dtcController, so menu lists reach
 * the caller only through that consumer.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcNewItemController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcNewItemFunction;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultDtcNewItemModelImpl extends DefaultDtcItemModelImpl implements IDefaultDtcNewItemFunction.Model {

    /**
     * Injected under the name dtcController; every menu call in this class reads it directly, so
     * it must be set before any of them runs.
     */
    @ControllerInject(name = "dtcController")
    protected RmiDtcNewItemController controller;

    public DefaultDtcNewItemModelImpl(Context context) {
        super(context);
    }

    @Override
    public void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
        controller.initFloatMenuList(consumer);
    }

    @Override
    public void checkIntelligentInspectionMenu(String menuId, boolean isEntryPoint, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
        // isEntryPoint is passed through untouched; this class applies no logic of its own to it.
        controller.checkIntelligentInspectionMenu(menuId, isEntryPoint, consumer);
    }

    @Override
    public void checkCloudDiagnosisMenu(String mStructId, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
        controller.checkCloudDiagnosisMenu(mStructId, consumer);
    }
}
