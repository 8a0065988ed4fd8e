package com.zendador.cloud.platform.sdk.service.api.repository.base;

import android.net.Uri;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

import java.util.Map;

/**
 * Addresses of the platform's web pages (on the client API server), with their parameters.
 */
public class BasePageUrlAction {

    public String getBaseUrl() {
        return ClientApiServiceHelper.getBaseUrl();
    }

    protected String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    /** ?k=v&... (values encoded). */
    protected String getPageUrl(Map<String, String> params) {
        return getPageUrl("", params);
    }

    /** path?k=v&... (values encoded). */
    protected String getPageUrl(String path, Map<String, String> params) {
        Uri.Builder b = Uri.parse(path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }
}
