/*
 * Registers which executor class handles each SDK action when this class loads, and offers static
 * entry points that build actions and hand them on. The action map is shared with the core client.
 * init returns early if the core client already reports itself registered. Otherwise it clears the
 * login flag, stores the user type in the static settings, and starts an initialize action. Every
 * action goes through startAction, which runs it through StartActionTask before the core client
 * receives it.
 */
package com.privobex.fenretec_sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.privobex.ids.action.IRXDAction;
import com.privobex.ids.action.callback.Callback;
import com.privobex.ids.configuration.UserType;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_sdk.action.RXDInitializeAction;
import com.privobex.fenretec_sdk.action.RXDLoginAction;
import com.privobex.fenretec_sdk.action.RXDRepositoryAction;
import com.privobex.fenretec_sdk.action.RXDVehicleDetectionAction;
import com.privobex.fenretec_sdk.action.executor.RXDInitializeExecutor;
import com.privobex.fenretec_sdk.action.executor.RXDLoginExecutor;
import com.privobex.fenretec_sdk.action.executor.RXDRepositoryExecutor;
import com.privobex.fenretec_sdk.action.executor.RXDVehicleDetectionExecutor;

/**
 * <p>
 * 智能接口，总入口
 *
 */
public class RXDClient {
    static {
        // Runs once when the class is first loaded, so the mappings exist before init or any
        // startAction call; each entry pairs an action class with the executor class for it.
        com.privobex.ids.RXDClient.registerAction(map -> {
            map.put(RXDInitializeAction.class, RXDInitializeExecutor.class);
            map.put(RXDLoginAction.class, RXDLoginExecutor.class);
            map.put(RXDVehicleDetectionAction.class, RXDVehicleDetectionExecutor.class);
            map.put(RXDRepositoryAction.class, RXDRepositoryExecutor.class);
        });
    }

    public enum ActionScene {
        UNKNOWN,
        TECHNICIAN,
        EXPERT,
        WAITER,
        DRIVER;

        /**
         * Matches the value against the Value constants ignoring case, e.g. "driver" gives DRIVER.
         * Null, empty or any other text gives UNKNOWN.
         */
        public static ActionScene parseScene(String sceneValue) {
            if (Value.TECHNICIAN.equalsIgnoreCase(sceneValue)) {
                return TECHNICIAN;
            } else if (Value.EXPERT.equalsIgnoreCase(sceneValue)) {
                return EXPERT;
            } else if (Value.WAITER.equalsIgnoreCase(sceneValue)) {
                return WAITER;
            } else if (Value.DRIVER.equalsIgnoreCase(sceneValue)) {
                return DRIVER;
            }
            return UNKNOWN;
        }

        public interface Value {
            String TECHNICIAN = "TECHNICIAN";
            String EXPERT = "EXPERT";
            String WAITER = "WAITER";
            String DRIVER = "DRIVER";
        }
    }

    /**
     * When the core client is already registered, the callback gets true at once and the user
     * type, app id and limits passed here are ignored.
     */
    public static void init(Context context,
                            String mAppId,
                            UserType userType,
                            int paramMaxNum,
                            int paramCurveMaxNum,
                            final Callback<Object> callback) {
        if (com.privobex.ids.RXDClient.getInstance().isRegistered()) {
            callback.onCall(true);
            return;
        }

        // The login flag is cleared before initializing, so a new init always starts logged out.
        FenreTecInfoUtil.get().isLogin = false;

        // Stored statically so other code can read the user type after this call; it stays null
        // until init reaches this line.
        RXDClientSettings._UserType = userType;

        RXDInitializeAction action = new RXDInitializeAction(context, callback);
        action.setParamCurveMaxNum(paramCurveMaxNum);
        action.setParamMaxNum(paramMaxNum);
        // This also writes the id to shared preferences, replacing the id the action prefilled
        // from storage in its constructor.
        action.setAppId(mAppId);
        action.setHasExpertDiagnosis(false);
        startAction(action);
    }

    public static void startRepositoryAction(Context context) {
        RXDRepositoryAction action = new RXDRepositoryAction(context);
        startAction(action);
    }


    /**
     * From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread pool
     * executor is passed to let actions run in parallel. Older versions use plain execute.
     */
    public static void startAction(IRXDAction action) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            new StartActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
        } else {
            new StartActionTask().execute(action);
        }
    }

    /**
     * Private so the class is used only through its static members.
     */
    private RXDClient() {
    }
}
