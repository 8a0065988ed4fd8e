/*
 * Contract for an action: the Android Context it runs with, plus a result callback that can be
 * read and replaced.
 */
package com.privobex.ids.action;

import android.content.Context;

import com.privobex.ids.action.callback.Callback;

public interface IRXDAction {
    Context getContext();

    Callback<Object> getCallback();

    void setCallback(Callback<Object> callback);
}
