/*
 * Abstract base action that holds a Context, an optional result callback and a lazily built map of
 * string parameters. Subclasses fill the map through addParam and read it back through getParams.
 */
package com.privobex.ids.action;

import android.content.Context;

import com.privobex.ids.action.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public abstract class RXDAction implements IRXDAction {

    private Context context;
    private Callback<Object> callback;
    private Map<String, String> params;

    public RXDAction(Context context) {
        this.context = context;
    }

    public RXDAction(Context context, Callback<Object> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Callback<Object> getCallback() {
        if (callback == null) {
            // With no callback set, an empty lambda is created and stored, so callers can always
            // invoke onCall without a null check.
            callback = data -> {

            };
        }
        return callback;
    }

    @Override
    public void setCallback(Callback<Object> callback) {
        this.callback = callback;
    }

    protected Map<String, String> getParams() {
        // Returns null until addParam has been called at least once.
        return params;
    }

    protected void addParam(String key, Object value) {
        if (params == null) {
            // The map is created on the first addParam call, so actions without parameters never
            // allocate one.
            params = new HashMap<>(24);
        }

        if (value == null) {
            // Null values are stored as empty strings, and every other value is stored as its
            // String.valueOf text, so the map never holds nulls.
            params.put(key, "");
        } else {
            params.put(key, String.valueOf(value));
        }
    }
}
