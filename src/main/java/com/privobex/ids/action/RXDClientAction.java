/*
 * Static registry that maps action classes to executor classes and dispatches actions through it.
 * Initializers fill the shared map through register. start then looks up the executor for the
 * action's exact runtime class, creates a new instance with newInstance and runs it.
 */
package com.privobex.ids.action;

import java.util.HashMap;
import java.util.Map;

public final class RXDClientAction {
    private static Map<Class<? extends RXDAction>, Class<? extends RXDActionExecutor>> mActionMaps = new HashMap<>();

    public static void register(RXDActionInitializer initializer) {
        if (initializer != null) {
            // The initializer writes straight into the shared map, so registrations accumulate
            // across calls.
            initializer.init(mActionMaps);
        }
    }

    public static Class<? extends RXDActionExecutor> get(Class<? extends RXDAction> clazz) {
        if (!mActionMaps.containsKey(clazz)) {
            return null;
        }
        return mActionMaps.get(clazz);
    }

    public static void start(IRXDAction action) {
        if (action instanceof RXDAction) {
            // The lookup uses the exact runtime class, so a subclass of a registered action
            // matches only if it is registered itself.
            Class<? extends RXDActionExecutor> executor = get(((RXDAction) action).getClass());
            try {
                // newInstance needs an accessible no-argument constructor. Any exception from
                // creating or running the executor goes to the action's callback.
                executor.newInstance().execute((RXDAction) action);
            } catch (Exception e) {
                action.getCallback().onCall(e);
            }
        } else {
            // An action that is not an RXDAction gets false through its callback.
            action.getCallback().onCall(false);
        }
    }
}
