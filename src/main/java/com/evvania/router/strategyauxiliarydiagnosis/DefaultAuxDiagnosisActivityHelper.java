/*
 * Builds a navigation request for the key diagnosis_float_window$auxiliary_diagnosis, which the
 * strategy initializer routes to DefaultAuxDiagnosisActivity. The constructor fixes the key. Each
 * with method hands one named value to the inherited put and returns the same helper, so calls
 * chain; for example, getDefaultAuxDiagnosisActivityHelper().withId("7").withNodeId("12") sets two
 * values on one instance. The key strings written here must match what the receiving Activity
 * reads.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxDiagnosisActivityHelper extends ActivityHelper {
    public DefaultAuxDiagnosisActivityHelper() {
        super("diagnosis_float_window$auxiliary_diagnosis");
    }

    /**
     * Each setter returns this rather than a copy, so a chain of calls sets all of its values on
     * the single helper that started it.
     */
    public DefaultAuxDiagnosisActivityHelper withId(String id) {
        put("id", id);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withNodeId(String nodeId) {
        put("nodeId", nodeId);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withIsErrorCode(String isErrorCode) {
        put("isErrorCode", isErrorCode);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withDtcTreeName(String dtcTreeName) {
        put("dtcTreeName", dtcTreeName);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withCode(String code) {
        put("code", code);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withContent(String content) {
        put("content", content);
        return this;
    }

    /**
     * Takes a boolean, not a String, and stores it under is_hide_search, a key that differs from
     * the method name; the reader must use that exact key.
     */
    public DefaultAuxDiagnosisActivityHelper withHideSearchLayout(boolean hideSearchLayout) {
        put("is_hide_search", hideSearchLayout);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withDtcItemPageType(String dtcItemPageType) {
        put("dtcItemPageType", dtcItemPageType);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        put("vehicleSeriesId", vehicleSeriesId);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withVehicleModelId(String vehicleModelId) {
        put("vehicleModelId", vehicleModelId);
        return this;
    }


    public DefaultAuxDiagnosisActivityHelper withAssemblyId(String assemblyId) {
        put("assemblyId", assemblyId);
        return this;
    }

    public DefaultAuxDiagnosisActivityHelper withAssemblyMarkerId(String assemblyMarkerId) {
        put("assemblyMarkerId", assemblyMarkerId);
        return this;
    }

    /**
     * Stores under the plain key value, the same spelling as the parameter.
     */
    public DefaultAuxDiagnosisActivityHelper withValue(String value) {
        put("value", value);
        return this;
    }

}
