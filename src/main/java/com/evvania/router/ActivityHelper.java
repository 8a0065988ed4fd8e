package com.evvania.router;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the route of one page: its name and the parameters it reads (see {@link Router#inject}).
 */
public class ActivityHelper {

    private final String host;
    private final Map<String, String> params = new LinkedHashMap<>();

    public ActivityHelper(String host) {
        this.host = host;
    }

    public ActivityHelper put(String key, Object value) {
        if (value != null) params.put(key, String.valueOf(value));
        return this;
    }

    public String getUrl() {
        Uri.Builder b = new Uri.Builder().scheme(Router.getScheme()).authority(host);
        for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        return b.build().toString();
    }

    public boolean start(Context context) {
        return Router.startActivity(context, getUrl());
    }
}
