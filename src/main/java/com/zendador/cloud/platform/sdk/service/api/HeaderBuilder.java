package com.zendador.cloud.platform.sdk.service.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers every request carries: the host app fills them (token, user...) when they are made.
 */
public final class HeaderBuilder {

    public interface OnHeaderCreateListener {
        Map<String, String> onCreate(Map<String, String> headers);
    }

    private static final HeaderBuilder INSTANCE = new HeaderBuilder();
    private volatile OnHeaderCreateListener listener;

    public static HeaderBuilder getInstance() {
        return INSTANCE;
    }

    public void setOnHeaderCreateListener(OnHeaderCreateListener listener) {
        this.listener = listener;
    }

    public Map<String, String> create() {
        Map<String, String> headers = new LinkedHashMap<>();
        OnHeaderCreateListener l = listener;
        if (l != null) headers = l.onCreate(headers);
        return headers;
    }
}
