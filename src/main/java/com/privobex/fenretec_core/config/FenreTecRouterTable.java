package com.privobex.fenretec_core.config;

public interface FenreTecRouterTable {

    /**
     * 蓝牙连接
     */
    interface Connection {
        String BLUETOOTH_CONNECTION = "bluetooth_connection";
    }

    /**
     * 连接ecu
     */
    interface Connect {
        /**
         * ECU_CONNECT_FAILED is the route of FenreTecEcuConnectFailedActivity. Several other
         * pages use literal route strings instead of this table.
         */
        String ECU_CONNECTION = "vehicle_ecu_connect";
        String ECU_CONNECT_FAILED = "ecu_connect_failed";
    }

    /**
     * 车辆诊断
     */
    interface Vehicle {
        String VERITY_CAR_MODEL = "verity_car_model";
        String VEHICLE_DIAGNOSIS = "vehicle_diagnosis";
    }

    /**
     * 离线刷写
     */
    interface Rewrite {
        String EOL_ADD = "eol_add";
        String EOL_ORDER_DETAIL = "eol_order_detail";
        String EOL_APPROVE = "eol_approve";
        String EOL_REWRITE = "eol_rewrite";
    }


    /**
     * 知识库
     */
    interface Knowledge {
        String KNOWLEDGE_BASE = "knowledge_base";
    }

    /**
     * 远程升级
     */
    interface Remote {
        String REQUEST_REMOTE_ORDER = "request_remote_order";
    }

}
