/*
 * Parses comma-separated power name settings and removes the disabled names from the list of
 * available powers.
 */
package com.zendador.cloud.platform.strategy.core.detection.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PowerTypeHelper {

    /**
     * 获取可用的电源列表
     *
     * @param powerNames    电源列表（为空时使用全部电源）
     * @param allPowerName  禁用的电源名称，以","为分割符
     * @return List<String> 去除禁用项后的电源列表
     */
    public static List<String> getConfigPowerNames(List<String> powerNames, String allPowerName) {
        // Disabling eol also disables eolOffline and eolRemote. For example, 'eol,can' against the
        // full list removes eol, can, eolOffline and eolRemote. The contains check is
        // case-sensitive, so 'EOL' does not trigger it.
        List<String> disablePowers = getPowerNames(allPowerName);
        if (disablePowers.contains(PowerType.Eol.getPowerName())) {
            disablePowers.add(PowerType.EolOffline.getPowerName());
            disablePowers.add(PowerType.EolRemote.getPowerName());
        }
        // A null or empty input list falls back to all PowerType names. Working on a copy leaves
        // the caller's list unchanged.
        List<String> allPowers = powerNames == null || powerNames.size() <= 0 ? PowerType.getPowerNames() : powerNames;
        List<String> configPowers = new ArrayList<>(allPowers);
        // List.remove drops only the first equal entry, and names must match exactly, including
        // any spaces left by the split.
        for (String disable : disablePowers) {
            configPowers.remove(disable);
        }
        return configPowers;
    }

    /**
     * 获取禁用的电源列表
     *
     * @param value String 禁用的电源名称
     * @return List<String> 以","为分割符的字符串数据
     */
    public static List<String> getPowerNames(String value) {
        // Returns an empty list for null or empty input. Otherwise it splits on commas and keeps
        // entries as written, so 'a,b' gives [a, b] and 'a' gives [a].
        List<String> names = new ArrayList<>();
        if (null == value || value.equalsIgnoreCase("")) {
            return names;
        }
        if (value.contains(",")) {
            String[] values = value.split(",");
            names.addAll(Arrays.asList(values));
        } else {
            names.add(value);
        }
        return names;
    }

    /**
     * 到安全弹窗栏位时是否需要重新电源
     *
     * @param value String 需要重新电源的类型
     * @return List<String> 以","为分割符的字符串数据
     */
    public static List<String> getNeedRestartPowerTypes(String value) {
        // Parses exactly like getPowerNames: empty list for null or empty input, otherwise
        // comma-split entries kept as written.
        List<String> names = new ArrayList<>();
        if (null == value || value.equalsIgnoreCase("")) {
            return names;
        }
        if (value.contains(",")) {
            String[] values = value.split(",");
            names.addAll(Arrays.asList(values));
        } else {
            names.add(value);
        }
        return names;
    }

}
