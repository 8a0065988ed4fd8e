package com.zendador.cloud.platform.strategy.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens the pages of the app by router name (e.g. "detection$diagnosis$can_bus") with their
 * parameters, through the router.
 */
public final class RouterWrapper {

    private RouterWrapper() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context, null);
    }

    public static Builder newBuilder(Fragment fragment) {
        return new Builder(fragment.getContext(), fragment);
    }

    public static boolean startActivity(Context context, String routerName) {
        return Router.startActivity(context, getRouterUrl(routerName));
    }

    /** The url of a page. */
    public static String getRouterUrl(String routerName) {
        return routerName;
    }

    /** The query part that carries the parameters: "?k1=v1&k2=v2", or "" for none. */
    public static String generateRouterParams(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            query.append(query.length() == 0 ? '?' : '&')
                    .append(Uri.encode(entry.getKey()))
                    .append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
        }
        return query.toString();
    }

    public static final class ParameterBuilder {
        /** Values as the query carries them (text). */
        private final Map<String, String> params = new LinkedHashMap<>();

        public static ParameterBuilder create() {
            return new ParameterBuilder();
        }

        public ParameterBuilder addParam(String key, Object value) {
            params.put(key, value == null ? null : String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }

    public static final class Builder {
        private final Context context;
        private final Fragment fragment;
        private String routerName;
        private String params = "";
        private Integer requestCode;

        private Builder(Context context, Fragment fragment) {
            this.context = context;
            this.fragment = fragment;
        }

        public Builder setRouterName(String routerName) {
            this.routerName = routerName;
            return this;
        }

        public Builder setParams(Map<String, ?> params) {
            this.params = generateRouterParams(params);
            return this;
        }

        /** Parameters already as a query ("?k=v" or "k=v"). */
        public Builder setParams(String params) {
            this.params = params == null || params.isEmpty() || params.startsWith("?") ? (params == null ? "" : params) : "?" + params;
            return this;
        }

        /** The page is opened for a result with this request code. */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder build() {
            return this;
        }

        public String getUrl() {
            return getRouterUrl(routerName) + params;
        }

        /** false when no page has this router name. */
        public boolean start() {
            if (requestCode == null) {
                return Router.startActivity(context, getUrl());
            }
            Intent intent = Router.resolve(context, getUrl());
            if (intent == null) {
                return false;
            }
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                return Router.startActivity(context, getUrl());
            }
            return true;
        }
    }
}
