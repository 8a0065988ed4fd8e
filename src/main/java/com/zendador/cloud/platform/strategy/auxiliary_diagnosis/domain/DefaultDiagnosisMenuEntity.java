/*
 * Describes one diagnosis menu entry as a router name, a DiagnosisMenuType and a string parameter
 * map. Its setters return the entity so calls can be chained. The nested MenuType enum turns a
 * textual code into Show, Hide or NONE.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DiagnosisMenuType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefaultDiagnosisMenuEntity implements Serializable {

    //功能名称
    public String routerName;

    public DiagnosisMenuType diagnosisMenuType;

    /**
     * Starts as an empty HashMap so getParam can take puts without a null check, until setParam
     * replaces the map with whatever it is given.
     */
    private Map<String, String> param = new HashMap<>();

    public DefaultDiagnosisMenuEntity setDiagnosisMenuType(DiagnosisMenuType diagnosisMenuType) {
        this.diagnosisMenuType = diagnosisMenuType;
        return this;
    }

    public DefaultDiagnosisMenuEntity setRouterName(String routerName) {
        this.routerName = routerName;
        return this;
    }

    public String getRouterName() {
        return routerName;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public DefaultDiagnosisMenuEntity setParam(Map<String, String> param) {
        this.param = param;
        return this;
    }

    public enum MenuType {
        //自标型功能
        NONE("-1"),
        //全局显示
        Show("0"),
        //全局隐藏
        Hide("1");

        private String typeName;

        MenuType(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Compares each constant's code ignoring case: "1" gives Hide, while "2" or null match
         * nothing and fall back to NONE.
         */
        public static MenuType valueOfType(String typeName) {
            for (MenuType menuType : MenuType.values()) {
                if (menuType.getTypeName().equalsIgnoreCase(typeName)) {
                    return menuType;
                }
            }
            return MenuType.NONE;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
