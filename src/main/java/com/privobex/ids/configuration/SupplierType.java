package com.privobex.ids.configuration;

/**
 * 区分该版本是车厂版还是网点版；
 */
public enum SupplierType {
    /**
     * ASSEMBLY marks the manufacturer edition, despite its name.
     */
    ASSEMBLY,//车厂
    VEHICLE//网点
}
