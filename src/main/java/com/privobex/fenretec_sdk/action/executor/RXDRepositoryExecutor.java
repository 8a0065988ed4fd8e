/*
 * Opens the repository home page by passing its action name, repository$home_page, to
 * BoxConnectHelper as a route, and returns true; BaseActionExecutor checks registration first.
 */
package com.privobex.fenretec_sdk.action.executor;

import com.privobex.fenretec_sdk.action.RXDRepositoryAction;
import com.privobex.fenretec_sdk.util.BoxConnectHelper;

public class RXDRepositoryExecutor extends BaseActionExecutor<RXDRepositoryAction> {

    @Override
    protected String obtainActionName(RXDRepositoryAction action) {
        return "repository$home_page";
    }

    @Override
    protected Object doInBackground(RXDRepositoryAction action) {
        BoxConnectHelper.getInstance().startRouter(obtainActionName(action));
        return true;
    }

}
