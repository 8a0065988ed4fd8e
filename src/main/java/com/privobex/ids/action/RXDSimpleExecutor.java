/*
 * Executor for RXDSimpleAction that supplies the two hooks RXDActionExecutor asks for. It runs the
 * action through the inherited startAction and names it with a fixed path string.
 */
package com.privobex.ids.action;

public class RXDSimpleExecutor extends RXDActionExecutor<RXDSimpleAction> {

    @Override
    protected Object doInBackground(RXDSimpleAction action) {
        return startAction(action);
    }


    @Override
    protected String obtainActionName(RXDSimpleAction action) {
        return "rxd/simple/action";
    }
}
