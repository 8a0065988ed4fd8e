/*
 * Filter that passes a monitor item whose value parses as a number strictly above 400; null, empty
 * or non-numeric text yields false instead of an error.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoItemEntity;

import io.reactivex.functions.Predicate;

class DefaultVHGAnnualSurveyCarInfoFormControllerImpl$7 implements Predicate<VHGParamMonitorInfoItemEntity> {
    final DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller;

    DefaultVHGAnnualSurveyCarInfoFormControllerImpl$7(DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller) {
        this.controller = controller;
    }

    public boolean test(VHGParamMonitorInfoItemEntity result) throws Exception {
        if (result.value == null || result.value.isEmpty())
            return false;
        try {
            // Example: "812.5" passes, "400" fails because the test is strict, and "n/a" fails
            // through the caught parse exception.
            double data = Double.parseDouble(result.value);
            return data > 400;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
