/*
 * Builds a request for app$auxiliary_diagnosis_list_details, which the strategy initializer routes
 * to DefaultAuxDiagnosisListDetailsActivity. All values are Strings, added one per chainable with
 * call through the inherited put.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxDiagnosisListDetailsActivityHelper extends ActivityHelper {
    public DefaultAuxDiagnosisListDetailsActivityHelper() {
        super("app$auxiliary_diagnosis_list_details");
    }

    public DefaultAuxDiagnosisListDetailsActivityHelper withDtcTitle(String dtcTitle) {
        put("dtcTitle", dtcTitle);
        return this;
    }

    public DefaultAuxDiagnosisListDetailsActivityHelper withId(String id) {
        put("id", id);
        return this;
    }

    public DefaultAuxDiagnosisListDetailsActivityHelper withVehicleBrandId(String vehicleBrandId) {
        put("vehicleBrandId", vehicleBrandId);
        return this;
    }

    public DefaultAuxDiagnosisListDetailsActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        put("vehicleSeriesId", vehicleSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisListDetailsActivityHelper withVehicleModelId(String vehicleModelId) {
        put("vehicleModelId", vehicleModelId);
        return this;
    }

    /**
     * The key is assemblySeries, not elecSeriesId, so a reader looking up the parameter's own name
     * would not find this value.
     */
    public DefaultAuxDiagnosisListDetailsActivityHelper withElecSeriesId(String elecSeriesId) {
        put("assemblySeries", elecSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisListDetailsActivityHelper withAssemblyMarkerId(String assemblyMarkerId) {
        put("assemblyMarkerId", assemblyMarkerId);
        return this;
    }
}
