/*
 * Value object that implements VehicleAssemblyMatch. It has no setters, so its key, default text,
 * resource id and DTC flag stay fixed after construction.
 */
package com.privobex.ids.assembly;

import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;

public class RXDVehicleAssemblyMatch implements VehicleAssemblyMatch {
    /**
     * The no-argument constructor leaves these defaults in place: key -1, an empty default value,
     * resource id 0 and DTC enabled.
     */
    private int key = -1;
    private String defaultValue = "";
    private int valueResId = 0;
    private boolean hasVehicleDtc = true;

    public RXDVehicleAssemblyMatch() {
    }

    /**
     * The arguments are stored as given, and a null defaultValue is not replaced.
     */
    public RXDVehicleAssemblyMatch(int key, String defaultValue, int valueResId, boolean hasVehicleDtc) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.valueResId = valueResId;
        this.hasVehicleDtc = hasVehicleDtc;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public int getValueResId() {
        return valueResId;
    }

    @Override
    public boolean hasVehicleDtc() {
        return hasVehicleDtc;
    }
}
