/* Stand-in for the uni-app host: wraps values for the page and sends a feature's callbacks to its web view. */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    /** The JavaScript text of a value: a quoted string literal when isString, the bare value otherwise. */
    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }

    public static void execCallback(IWebview webview, String callbackId, Object message, int status, boolean keepAlive) {
        webview.onCallback(callbackId, message, status, keepAlive);
    }
}
