package com.privobex.ids.configuration;

/**
 * 文件：BoxDeviceType.java
 * 描述：车端网关设备类型
 */
public enum BoxDeviceType {
    /**
     * vci
     */
    VCI,

    /**
     * vhg
     */
    VHG
}
