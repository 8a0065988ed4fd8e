/*
 * Lists the power types and the name each one uses in configuration strings. Lookup by that name
 * falls back to NONE.
 */
package com.zendador.cloud.platform.strategy.core.detection.config;

import java.util.ArrayList;
import java.util.List;

public enum PowerType {
    NONE                    ("none"),
    EngineCar               ("engineCar"),          //引擎车是无电源测试
    Ini                     ("ini"),                //INI
    DtcCode                 ("dtcCode"),            //故障码
    ParameterTest           ("parameterTest"),      //参数测试
    DynamicTest             ("dynamicTest"),        //动态测试
    HistoryData             ("historydata"),        //历史数据
    Can                     ("can"),                //Can
    QrIQa                    ("qrIqa"),               //弹窗
    Eol                     ("eol"),                //平台对接(包含远程诊断)
    EolOffline              ("eolOffline"),         //平台对接(只使用离线模式)
    EolRemote               ("eolRemote"),          //远程诊断
    DPF                     ("dpf"),                //DPF
    CLOUD                   ("cloud"),              //极端自主诊断情况下不需要安全弹窗,默认为none（could:需要安全校验并支持"传数据"；  none:不需要安全校验，并不"传数据"）
    INSPECTION              ("inspection");

    private String      powerName;

    PowerType(String name) {
        powerName = name;
    }

    /**
     * Returns every name in declaration order except NONE's, giving the full set of selectable
     * power names.
     */
    public static List<String> getPowerNames() {
        List<String> names = new ArrayList<>();
        for (PowerType type : PowerType.values()) {
            if (type != PowerType.NONE) {
                names.add(type.powerName);
            }
        }
        return names;
    }

    public String getPowerName() {
        return powerName;
    }

    /**
     * Matches names ignoring case, so 'HISTORYDATA' gives HistoryData. An unknown name or null
     * gives NONE, since equalsIgnoreCase(null) is false.
     */
    public static PowerType valueOfType(String name) {
        for (PowerType type : PowerType.values()) {
            if (type.getPowerName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return PowerType.NONE;
    }

}
