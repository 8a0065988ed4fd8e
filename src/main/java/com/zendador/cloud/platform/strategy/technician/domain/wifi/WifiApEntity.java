/*
 * Plain bean holding a single access-point name, read and written through its getter and setter.
 */
package com.zendador.cloud.platform.strategy.technician.domain.wifi;

public class WifiApEntity {
    private String ApName;

    public WifiApEntity() {
    }

    public String getApName() {
        return ApName;
    }

    public void setApName(String apName) {
        ApName = apName;
    }
}
