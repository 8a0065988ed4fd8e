package com.zendador.cloud.platform.sdk.core.bridge.assist;

/**
 * The kind of the active network.
 */
public enum NetworkType {
    NONE, WIFI, MOBILE, ETHERNET, OTHER
}
