/*
 * Maps diagnosis menu entries to lowercase type names and back.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

import java.util.ArrayList;
import java.util.List;

public enum DiagnosisMenuType {
    NONE("none"), //不支持

    AUXILIARY_DIAGNOSIS("auxiliary_diagnosis"), //辅助诊断
    INTELLIGENT_INSPECTION("intelligent_inspection"), //智能检查
    AUX_CLOUD_DIAGNOSIS("aux_cloud_diagnosis"), //辅助云诊断
    REPOSITORY_HOME_PAGE("repository_home_page");

    /**
     * Comparisons in valueOfType read this field, not the enum constant name.
     */
    private String typeName;

    DiagnosisMenuType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * 获取除 NONE 以外所有菜单项的类型名
     *
     * @return 类型名列表
     */
    public static List<String> getTypeNames() {
        List<String> types = new ArrayList<>();
        DiagnosisMenuType[] values = DiagnosisMenuType.values();
        // Iteration follows declaration order, so the result is auxiliary_diagnosis,
        // intelligent_inspection, aux_cloud_diagnosis, repository_home_page.
        for (DiagnosisMenuType value : values) {
            if (value != NONE) {
                types.add(value.typeName);
            }
        }
        return types;
    }

    public static DiagnosisMenuType valueOfType(String typeName) {
        DiagnosisMenuType[] values = DiagnosisMenuType.values();
        for (DiagnosisMenuType value : values) {
            // Case is ignored, so "Intelligent_Inspection" gives INTELLIGENT_INSPECTION. A null
            // argument matches nothing, and "none" gives NONE.
            if (value.typeName.equalsIgnoreCase(typeName)) {
                return value;
            }
        }
        // Any unmatched name falls back to NONE instead of returning null.
        return DiagnosisMenuType.NONE;
    }

    public String getTypeName() {
        return typeName;
    }
}
