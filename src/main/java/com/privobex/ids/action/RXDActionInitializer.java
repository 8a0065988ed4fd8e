package com.privobex.ids.action;

import java.util.Map;

public interface RXDActionInitializer {
    /**
     * Fills the shared action-to-executor map. Putting the same action class again replaces its
     * earlier executor.
     */
    void init(Map<Class<? extends RXDAction>, Class<? extends RXDActionExecutor>> map);
}
