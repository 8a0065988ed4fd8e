/*
 * Makes sure the SDK client is registered before any action runs. execute asks isIntercepter
 * first: when the client is not registered, it starts initialization through
 * RXDInitializeExecutor.autoInit and runs the action from that callback; otherwise it runs the
 * action at once. startAction checks registration again and shows a toast instead of starting. The
 * errorToast overloads store a message on the action and show it on the main thread through one
 * lazily created handler.
 */
package com.privobex.fenretec_sdk.action.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.privobex.ids.RXDClient;
import com.privobex.ids.action.RXDActionExecutor;
import com.privobex.ids.action.callback.Callback;
import com.privobex.fenretec_sdk.R;
import com.privobex.fenretec_sdk.RXDClientSettings;
import com.privobex.fenretec_sdk.action.BaseAction;

public abstract class BaseActionExecutor<T extends BaseAction> extends RXDActionExecutor<T> {
    @Override
    public void execute(T action) throws Exception {
        // A true result means initialization has taken over and will run or fail the action
        // itself, so the action is not run here as well.
        if (!isIntercepter(action)) {
            super.execute(action);
        }
    }

    /**
     * Initializes the client first when it is not registered yet and runs the action afterwards.
     */
    protected boolean isIntercepter(T action) {
        if (!RXDClient.getInstance().isRegistered()) {
            Context context = action.getContext();
            Callback callback = action.getCallback();
            // Only a Boolean true goes on. Any other value, such as an exception from autoInit,
            // goes to the action's callback and the action does not run.
            RXDInitializeExecutor.autoInit(context, integerThrowable -> {
                if (integerThrowable instanceof Boolean && (boolean) integerThrowable) {
                    try {
                        // _UserType is written by the login executor, so startup runs with the
                        // user type of the last login when the client started as another one.
                        if (RXDClientSettings._UserType != null && RXDClientSettings._UserType != RXDClient.getInstance().getUserType()) {
                            RXDClient.getInstance()
                                    .setUserType(RXDClientSettings._UserType)
                                    .startup();
                        } else {
                            Log.i("BaseActionExecutor", "UserType为空");
                        }
                        // Inside the lambda, super still names RXDActionExecutor, so this runs the
                        // action without passing through isIntercepter again.
                        super.execute(action);
                    } catch (Exception e) {
                        callback.onCall(e);
                    }
                } else {
                    // A Boolean false or a null result becomes a new exception carrying the
                    // sdk_not_register text.
                    callback.onCall(integerThrowable instanceof Exception
                            ? (Exception) integerThrowable
                            : new Exception(context.getString(R.string.sdk_not_register)));
                }
            });
            // True is returned as soon as initialization starts, whatever its outcome; the outcome
            // reaches the caller only through the action's callback.
            return true;
        }
        return false;
    }

    @Override
    protected Object startAction(T action) {
        // isIntercepter only starts initialization, so registration is checked again here; while
        // the client is still unregistered, a short toast is shown and the result is false.
        if (RXDClient.getInstance().isRegistered()) {
            return super.startAction(action);
        } else {
            Toast.makeText(action.getContext(), action.getContext().getString(R.string.sdk_not_register), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns false in every case; when the action has no context, no tips message is set and no
     * toast is shown.
     */
    protected boolean errorToast(T action, String errMsg) {
        Context context = action.getContext();
        if (context != null) {
            action.setTipsMsg(errMsg);
            errorToast(context.getApplicationContext(), errMsg);
        }
        return false;
    }

    /**
     * Created on first use and bound to the main looper, so toasts requested from background work
     * are shown on the UI thread.
     */
    Handler handler;

    public void errorToast(Context context, String errMsg) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(() -> Toaster.error(context, errMsg).show());
    }

    protected boolean errorToast(T action, int stringRes) {
        Context context = action.getContext();
        if (context != null) {
            String errMsg = context.getString(stringRes);
            action.setTipsMsg(errMsg);
            errorToast(context.getApplicationContext(), errMsg);
        }
        return false;
    }

    /**
     * Default for subclasses that do not override it: no result.
     */
    @Override
    protected Object doInBackground(T action) {
        return null;
    }
}
