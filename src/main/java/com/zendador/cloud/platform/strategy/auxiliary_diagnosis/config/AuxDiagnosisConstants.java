/*
 * Stores, reads and removes one boolean support flag through SPUtils under IS_SUPPORT_MARK, using
 * the Context passed in.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

import android.content.Context;

public class AuxDiagnosisConstants {
    /**
     * 辅助诊断功能包中，标记判断是否为支持状态的KEY值
     */
    public static final String IS_SUPPORT_MARK = "is_support_mark";

    /***
     * 设置是否为支持状态
     * @param context           应用上下文
     * @param isSupportAuxDiagnosis 是否支持辅助诊断
     */
    public static void setSupportMark(Context context, boolean isSupportAuxDiagnosis) {
        SPUtils.put(context, IS_SUPPORT_MARK, isSupportAuxDiagnosis);
    }

    public static boolean getSupportMark(Context context) {
        // When nothing is stored, the default true is returned, so after clearSupportMark the
        // feature reads as supported. The cast unboxes the result and assumes it is a Boolean.
        return (boolean) SPUtils.get(context, IS_SUPPORT_MARK, true);
    }

    public static void clearSupportMark(Context context) {
        SPUtils.remove(context, IS_SUPPORT_MARK);
    }

}
