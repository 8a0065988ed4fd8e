/*
 * Holds a task code and the client device information reported with it.
 */
package com.privobex.ids.domain;

public class TaskInfoEntity {
    /**
     * 任务编码
     */
    private String taskCode;

    /**
     * 任务管理上送的客户端设备信息
     */
    private String deviceInfo;

}
