/*
 * Parses a comma-separated list of DTC action entries, each shaped "name|chars", into DtcType
 * values. The text before the bar names one type, and each single character after it names another
 * type. getCurrentDtcActionsMap keeps that pairing. getReadDtcTypes returns only the leading
 * types, and getClearDtcTypes returns only the character types, flattened. formatCodeLevel turns a
 * numeric level into a short label.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtcOperationHelper {

    
    private DtcOperationHelper() {
    }
    
    /**
     * For "X|ab,Y" the map holds X's type with the list [type "a", type "b"] and Y's type with an
     * empty list. A repeated leading name keeps the list from its last entry, because put
     * overwrites. HashMap does not keep input order. Empty input yields an empty map.
     */
    public static Map<DtcType, List<DtcType>> getCurrentDtcActionsMap(String allActions) {
        Map<DtcType, List<DtcType>> actionsMap = new HashMap<>();
        if (!Check.isEmpty(allActions)) {
            String[] actionArr = allActions.split(",");
            if (Check.isEmpty(actionArr)) {
                return actionsMap;
            }
            for (String actionStr : actionArr) {
                if (!TextUtils.isEmpty(actionStr)) {
                    String[] propArr = actionStr.split("\\|");
                    List<DtcType> propList = new ArrayList<>();
                    if (propArr.length > 0) {
                        DtcType act = DtcType.valueOfTypeName(propArr[0].trim());
                        // An entry with no bar, or with more than one bar, still gets a map key
                        // but an empty list.
                        if (propArr.length == 2) {
                            char[] needOps = propArr[1].trim().toCharArray();
                            if (needOps != null) {
                                for (char op : needOps) {
                                    propList.add(DtcType.valueOfTypeName(String.valueOf(op)));
                                }
                            }
                        }
                        actionsMap.put(act, propList);
                    }
                }
            }
        }

        return actionsMap;
    }

    public static List<DtcType> getReadDtcTypes(String allActions) {
        List<DtcType> types = new ArrayList<>();
        if (!Check.isEmpty(allActions)) {
            String[] actionArr = allActions.split(",");
            // Unlike the map version, blank entries between commas are not skipped, so their empty
            // leading text is still looked up. Order and duplicates follow the input.
            for (String act : actionArr) {
                String[] propArr = act.split("\\|");
                if (propArr.length > 0) {
                    DtcType type = DtcType.valueOfTypeName(propArr[0].trim());
                    types.add(type);
                }
            }
        }

        return types;
    }

    public static List<DtcType> getClearDtcTypes(String allActions) {
        List<DtcType> types = new ArrayList<>();
        if (!Check.isEmpty(allActions)) {
            String[] actionArr = allActions.split(",");
            for (String act : actionArr) {
                String[] propArr = act.split("\\|");
                // Only entries with exactly one bar contribute. Their characters are added in
                // order, and duplicates are kept.
                if (propArr.length == 2) {
                    char[] needOps = propArr[1].trim().toCharArray();
                    for (char op : needOps) {
                        types.add(DtcType.valueOfTypeName(String.valueOf(op)));
                    }
                }
            }
        }
        return types;
    }

    public static String formatCodeLevel(Integer codeLevel) {
        // Matching is by equality, so a combined value such as 6, or null, gives "-".
        if(codeLevel != null) {
            if (codeLevel == 2) {
                return "A";
            } else if (codeLevel == 4) {
                return "B1";
            } else if (codeLevel == 8) {
                return "B2";
            } else if (codeLevel == 16) {
                return "C";
            }
        }
        return "-";
    }

}
