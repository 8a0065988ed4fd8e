/*
 * Concrete action with no extra fields, made up only of a Context and an optional callback, for
 * use with RXDSimpleExecutor.
 */
package com.privobex.ids.action;

import android.content.Context;

import com.privobex.ids.action.callback.Callback;

public class RXDSimpleAction extends RXDAction {

    public RXDSimpleAction(Context context) {
        super(context);
    }

    public RXDSimpleAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }
}
