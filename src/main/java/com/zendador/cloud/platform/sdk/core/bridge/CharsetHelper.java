package com.zendador.cloud.platform.sdk.core.bridge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text made safe for HTTP headers (UTF-8, URL-encoded).
 */
public final class CharsetHelper {

    private CharsetHelper() {
    }

    public static String encodeString(String value) {
        if (value == null) return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
