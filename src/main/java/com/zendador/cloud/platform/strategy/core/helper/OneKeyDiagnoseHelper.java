/*
 * Shared, process-wide holder for the ECU model string produced by a one-key diagnosis refresh.
 * One side stores it with setEcuModels and another reads it back later. The value lives only in
 * memory and is null until it is first set.
 */
package com.zendador.cloud.platform.strategy.core.helper;

public class OneKeyDiagnoseHelper {

    // 单例volatile , synchronized
    private static volatile OneKeyDiagnoseHelper mInstance;

    public static OneKeyDiagnoseHelper getInstance() {
        if (mInstance == null) {
            synchronized (OneKeyDiagnoseHelper.class) {
                if (mInstance == null) {
                    mInstance = new OneKeyDiagnoseHelper();
                }
            }
        }
        return mInstance;
    }
    //用于存放 一键诊断刷新后的EcuModels
    private String ecuModels;

    public String getEcuModels() {
        return ecuModels;
    }

    /**
     * Overwrites any earlier value; nothing here parses or checks the string.
     */
    public void setEcuModels(String ecuModels) {
        this.ecuModels = ecuModels;
    }

}
