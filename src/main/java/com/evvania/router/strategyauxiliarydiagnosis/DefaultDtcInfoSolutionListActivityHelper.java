/*
 * Builds a request for AUXILIARY_DIAGNOSIS_PARTS_LIST, which the strategy initializer maps to
 * DefaultDtcInfoSolutionListActivity. Its chainable setters match part of the list helper's, with
 * type passed as an int and the rest as Strings.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultDtcInfoSolutionListActivityHelper extends ActivityHelper {
    public DefaultDtcInfoSolutionListActivityHelper() {
        // This key is upper case with underscores, unlike the other keys here; map lookup compares
        // Strings exactly, so the initializer's entry must keep the same case.
        super("AUXILIARY_DIAGNOSIS_PARTS_LIST");
    }

    public DefaultDtcInfoSolutionListActivityHelper withVehicleSeriesId(String vehicleSeriesId) {
        put("vehicleSeriesId", vehicleSeriesId);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withVehicleModelId(String vehicleModelId) {
        put("vehicleModelId", vehicleModelId);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withSearchValue(String searchValue) {
        put("searchValue", searchValue);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withId(String id) {
        put("id", id);
        return this;
    }

    /**
     * The type value is an int, not a String.
     */
    public DefaultDtcInfoSolutionListActivityHelper withType(int type) {
        put("type", type);
        return this;
    }

    public DefaultDtcInfoSolutionListActivityHelper withAssemblyId(String assemblyId) {
        put("assemblyId", assemblyId);
        return this;
    }

}
