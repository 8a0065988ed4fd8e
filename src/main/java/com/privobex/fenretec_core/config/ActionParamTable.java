/*
 * String keys for parameters passed between pages. Login groups the values of a signed-in user,
 * and VehicleDetection groups those used to enter a vehicle check.
 */
package com.privobex.fenretec_core.config;

public interface ActionParamTable {
    /**
     * 登录页面的参数
     */
    interface Login {
        /**
         * Same literal as the interceptor's username header, and TOKEN below matches its token
         * header. The constants are still declared separately.
         */
        String USER_NAME = "username";
        String USER_ID = "user_id";
        String USER_LEVEL = "user_level";
        String USER_DEPARTMENT = "user_department";
        String TOKEN = "token";
        String ROLE_TYPE = "role_type";//角色
        String MODE ="mode";
    }

    /**
     * Keys for one detection session: how it was entered, the order and station, the VIN, and the
     * rescue and maintenance timestamps.
     */
    interface VehicleDetection {
        /**
         * 进入车辆检测的方式
         */
        String ENTER_MODE = "enter_mode";
        /**
         * 单号
         */
        String ORDER_NUMBER = "order_number";
        /**
         * 机构名称
         */
        String STATION_NAME = "station_name";
        /**
         * 机构代码
         */
        String STATION_CODE = "station_code";
        /**
         * vin值
         */
        String VIN = "vin";
        /**
         * 救援到达时间
         */
        String RESCUE_ARRIVAL_TIME = "rescue_arrival_time";
        /**
         * 施救开始时间
         */
        String RESCUE_START_TIME = "rescue_start_time";
        /**
         * 保养开始时间
         */
        String MAINTENANCE_START_TIME = "maintenance_start_time";
        /**
         * 保养结束时间
         */
        String MAINTENANCE_OVER_TIME = "maintenance_over_time";


    }
}
