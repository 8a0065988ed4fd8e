package com.fenretec.tshop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenretec.tshop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SANYMASTER";
  public static final int VERSION_CODE = 81042;
  public static final String VERSION_NAME = "8.10.42";
  public static final String MQTT_SERVER_URI = "tcp://127.0.0.1:1883";
}
