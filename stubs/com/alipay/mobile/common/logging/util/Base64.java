/* Stand-in for the mPaaS logging component's Base64 (com.alipay.*): hands on to the JDK's decoder. */
package com.alipay.mobile.common.logging.util;

public class Base64 {
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
