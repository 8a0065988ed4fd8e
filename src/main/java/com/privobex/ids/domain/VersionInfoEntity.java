/*
 * Pairs a numeric version code with its display version name.
 */
package com.privobex.ids.domain;

public class VersionInfoEntity {

    private int versionCode;

    private String versionName;
}
