package com.privobex.ids.action;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

/**
 * Runs an action: checks its required fields and calls doInBackground off the main thread
 * (RXDActionThread), then hands the result to the action's callback on the main thread.
 */
public abstract class RXDActionExecutor<T extends RXDAction> implements IRXDActionExecutor<T> {

    @Override
    public void execute(T action) throws Exception {
        new RXDActionThread(action.getCallback()) {
            @SuppressWarnings("unchecked")
            @Override
            protected Object onExecute(IRXDAction a) {
                return RXDActionExecutor.this.doInBackground((T) a);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
    }

    /** The action's name, which is also the route it opens. */
    protected abstract String obtainActionName(T action);

    protected abstract Object doInBackground(T action);

    /** Opens the route named by the action with the action's params. */
    protected Object startAction(T action) {
        Map<String, Object> params = new HashMap<>();
        if (action.getParams() != null) {
            params.putAll(action.getParams());
        }
        RouterWrapper.newBuilder(action.getContext()).setRouterName(obtainActionName(action))
                .setParams(params)
                .build()
                .start();
        return true;
    }
}
