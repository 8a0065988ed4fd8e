/*
 * Reads the ActionRequired value on the action's class during the background step. On the main
 * thread it then passes the action to the core client's startAction. With no action given it
 * returns null and nothing is started.
 */
package com.privobex.fenretec_sdk;

import android.os.AsyncTask;

import com.privobex.ids.action.IRXDAction;
import com.privobex.ids.action.annotation.ActionRequired;

final class StartActionTask extends AsyncTask<IRXDAction, Void, IRXDAction> {

    @Override
    protected IRXDAction doInBackground(IRXDAction... params) {
        if (params == null || params.length < 1) {
            return null;
        }

        IRXDAction action = params[0];

        ActionRequired actionRequired = action.getClass().getAnnotation(ActionRequired.class);
        if (actionRequired != null) {

            RXDClient.ActionScene.parseScene(actionRequired.value());

        }

        return action;
    }

    @Override
    protected void onPostExecute(IRXDAction action) {
        // Null only comes from an empty or missing argument array.
        if (action != null) {
            com.privobex.ids.RXDClient.startAction(action);
        }
    }
}
