/*
 * Filter that passes a monitor snapshot only when it exists, its enOK flag is set and it carries
 * at least one item; a null or empty item list fails, as in the inline check in getEngineState.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoItemEntity;

import io.reactivex.functions.Predicate;

import java.util.List;

class DefaultVHGAnnualSurveyCarInfoFormControllerImpl$12 implements Predicate<VHGParamMonitorInfoEntity> {
    final DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller;

    DefaultVHGAnnualSurveyCarInfoFormControllerImpl$12(DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller) {
        this.controller = controller;
    }

    public boolean test(VHGParamMonitorInfoEntity param) throws Exception {
        boolean data = false;
        // Null or not-ok snapshots are rejected before getInfos is read.
        if (param == null || !param.enOK)
            return false;
        List<VHGParamMonitorInfoItemEntity> paramMonitorInfo = param.getInfos();
        if (paramMonitorInfo != null && paramMonitorInfo.size() > 0) {
            data = true;
        }
        return data;
    }
}
