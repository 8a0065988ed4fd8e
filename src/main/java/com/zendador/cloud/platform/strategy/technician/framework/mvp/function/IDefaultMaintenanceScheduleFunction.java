package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import java.util.Map;

/** The maintenance schedule web pages. */
public interface IDefaultMaintenanceScheduleFunction {

    interface View {
        /** Shows the page at this address. */
        void onDisplay(String hybridUrl);
    }

    interface Presenter {
        /** The page of the route's parameters: target (a MaintenanceScheduleType ordinal), itemId, code, is_connected_ecu. */
        void load(Map<String, Object> params);
    }
}
