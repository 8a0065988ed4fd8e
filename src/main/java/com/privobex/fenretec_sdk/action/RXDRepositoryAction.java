/*
 * An action with no fields of its own, built from a context only; RXDClient.startRepositoryAction
 * creates and starts it.
 */
package com.privobex.fenretec_sdk.action;

import android.content.Context;

public class RXDRepositoryAction extends BaseAction {
    public RXDRepositoryAction(Context context) {
        super(context);

    }
}
