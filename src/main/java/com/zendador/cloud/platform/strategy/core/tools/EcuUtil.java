/*
 * Classifies a protocol string by substring. Text containing "27145" counts as 27145, and text
 * containing "15031" or "15765" counts as 15031. Empty or null text is neither.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

/**
 * ECU 分析工具
 *
 *
 */
public class EcuUtil {

            /**
             * 是否为 27145 或 15031 协议
             *
             * @param protocol 协议类型
             */
    public static boolean is27145or15031(String protocol) {
        if (Check.isEmpty(protocol)) return false;
        return is27145(protocol) || is15031(protocol);
    }

    public static boolean is27145(String protocol) {
        if (Check.isEmpty(protocol)) return false;
        return protocol.contains("27145");
    }

    public static boolean is15031(String protocol) {
        if (Check.isEmpty(protocol)) return false;
        // Because 15765 is grouped here, is27145or15031 also accepts a protocol that names only
        // 15765.
        return protocol.contains("15031") || protocol.contains("15765");
    }

}
