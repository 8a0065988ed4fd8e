/*
 * Contract for an assembly option: integer key, resource id, default text, DTC flag.
 */
package com.zendador.cloud.platform.strategy.core.config;

public interface VehicleAssemblyMatch {
    int getKey();
    int getValueResId();
    String getDefaultValue();
    boolean hasVehicleDtc();

}
