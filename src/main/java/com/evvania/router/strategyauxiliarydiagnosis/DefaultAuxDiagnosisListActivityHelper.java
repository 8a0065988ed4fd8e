/*
 * Builds a request for app$auxiliary_diagnosis_list, which the strategy initializer maps to
 * DefaultAuxDiagnosisListActivity. Chainable with methods each pass one keyed value to the
 * inherited put and return this. Most values are Strings; type and pageType are ints.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxDiagnosisListActivityHelper extends ActivityHelper {
    public DefaultAuxDiagnosisListActivityHelper() {
        super("app$auxiliary_diagnosis_list");
    }

    public DefaultAuxDiagnosisListActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        put("vehicleSeriesId", vehicleSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withVehicleModelId(String vehicleModelId) {
        put("vehicleModelId", vehicleModelId);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withSearchValue(String searchValue) {
        put("searchValue", searchValue);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withId(String id) {
        put("id", id);
        return this;
    }

    /**
     * Passes an int rather than a String, so the receiving side must read type as an integer
     * value.
     */
    public DefaultAuxDiagnosisListActivityHelper withType(int type) {
        put("type", type);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withAssemblyId(String assemblyId) {
        put("assemblyId", assemblyId);
        return this;
    }

    /**
     * Also passed as an int under pageType, unlike the String ids beside it.
     */
    public DefaultAuxDiagnosisListActivityHelper withPageType(int pageType) {
        put("pageType", pageType);
        return this;
    }

    /**
     * Stored under elecSeriesId here; the details helper stores the same kind of id under
     * assemblySeries instead.
     */
    public DefaultAuxDiagnosisListActivityHelper withElecSeriesId(String elecSeriesId) {
        put("elecSeriesId", elecSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisListActivityHelper withAssemblyMarkerId(String assemblyMarkerId) {
        put("assemblyMarkerId", assemblyMarkerId);
        return this;
    }
}
