package com.zendador.cloud.platform.sdk.service.api.repository;

/**
 * One form field of a multipart request.
 */
public class Param {

    public final String key;
    public final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
