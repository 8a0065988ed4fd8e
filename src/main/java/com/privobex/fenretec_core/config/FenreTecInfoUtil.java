/*
 * A process-wide, mutable holder for session state: login flag, user details, the current vehicle
 * and ECU connection status. Callers read and write the public fields directly. get() creates the
 * single instance lazily, using double-checked locking.
 */
package com.privobex.fenretec_core.config;

public class FenreTecInfoUtil {
    private static FenreTecInfoUtil INSTANCE = null;

    public boolean isLogin = false;
    public String appId = "";

    public boolean isOrderDiagnosis = false;//是否是工单诊断
    public String userId;
    public String userPhone;
    public String userRealName;
    public String station;

    public String vin;
    public String engineNo;
    /**
     * series and model start as fixed defaults and keep them until a caller overwrites them.
     */
    public String series = "三一";
    public String model = "三一车型";
    public String frameCommands;//车辆命令参数
    public String approverUserName;//工单审核人
    public String hardOwner;
    /**
     * Stays false until some caller sets it; nothing here updates it.
     */
    public boolean isConnectedEcu=false;

    public static FenreTecInfoUtil get() {
        if (INSTANCE == null) {
            synchronized (FenreTecInfoUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FenreTecInfoUtil();
                }
            }
        }
        return INSTANCE;
    }

}
