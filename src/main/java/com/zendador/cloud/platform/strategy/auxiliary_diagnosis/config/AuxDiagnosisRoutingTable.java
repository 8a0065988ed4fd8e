/*
 * Holds route key strings grouped by owner: one group for the diagnosis float window and one for
 * the app. Most keys are written as an owner prefix, a dollar sign, then a page name, for example
 * "app$model_info".
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

public interface AuxDiagnosisRoutingTable {
    interface DiagnosisFloatWindow {
        /**辅助诊断*/
        String AUXILIARY_DIAGNOSIS = "diagnosis_float_window$auxiliary_diagnosis";

        /**智能检查*/
        String INTELLIGENT_INSPECTION = "diagnosis_float_window$intelligent_inspection";

        /**辅助云诊断*/
        String AUX_CLOUD_DIAGNOSIS_HOME = "diagnosis_float_window$aux_cloud_diagnosis_home" ;
        /**
         * DEFAULT is the bare float window prefix with nothing after the dollar sign.
         */
        String DEFAULT = "diagnosis_float_window$";
    }


    interface App {

        String AUXILIARY_DIAGNOSIS_DETAIL = "app$auxiliary_diagnosis_detail";
        String AUXILIARY_DIAGNOSIS_LIST = "app$auxiliary_diagnosis_list";
        /**
         * The constant is named DETIALS, but its value spells "details".
         */
        String AUXILIARY_DIAGNOSIS_LIST_DETIALS = "app$auxiliary_diagnosis_list_details";
        /**
         * The value ends in singular "detail", unlike the similarly named key above.
         */
        String INTELLIGENT_INSPECTION_LIST_DETIALS = "app$intelligent_inspection_list_detail";
        String LAZY_COMM_WEB_VIEW = "app$lazy_comm_web_view";

        String AUXILIARY_DIAGNOSIS_COMM_WEBVIEW = "app$auxiliary_diagnosis_comm_webview";
        String DIAGNOSTIC_KNOWLEDGE = "app$diagnostic_knowledge";
        String DIAGNOSTIC_KNOWLEDGE_II = "app$diagnostic_knowledge_II";
        String DIAGNOSTIC_KNOWLEDGE_AUXD = "app$diagnostic_knowledge_auxd";
        String DIAGNOSTIC_KNOWLEDGE_QUERY = "app$diagnostic_knowledge_query";
        String INTELLIGENT_INSPECTION_LIST = "app$intelligent_inspection_list";

        /**
         * Unlike every other key in App, this value has no "app$" prefix and matches its constant
         * name.
         */
        String AUXILIARY_DIAGNOSIS_PARTS_LIST = "AUXILIARY_DIAGNOSIS_PARTS_LIST";

        String MODEL_INFO = "app$model_info";
    }
}
