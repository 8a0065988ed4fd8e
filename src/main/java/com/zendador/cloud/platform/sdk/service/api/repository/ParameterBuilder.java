package com.zendador.cloud.platform.sdk.service.api.repository;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters as strings; a null value is left out.
 */
public class ParameterBuilder {

    private final Map<String, String> params = new LinkedHashMap<>();

    public static ParameterBuilder create() {
        return new ParameterBuilder();
    }

    public ParameterBuilder addParam(String key, Object value) {
        if (key != null && value != null) params.put(key, String.valueOf(value));
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
