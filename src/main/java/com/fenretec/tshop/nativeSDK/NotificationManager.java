/*
 * Exposes app-icon badge operations to the DCloud JS bridge through ShortcutBadger. The
 * synchronous setter clears the badge for "0" and otherwise applies the parsed count, returning
 * "1" or "0" wrapped as a JS value. The getters read no badge count and answer "0".
 */
package com.fenretec.tshop.nativeSDK;

import com.fenretec.shortcutbadger.ShortcutBadger;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.dcloud.common.util.ReflectUtils;

import org.json.JSONArray;

/**
 * 提供应用角标设置的功能
 * 主要用于管理应用图标的角标显示，如清除角标。
 */
public class NotificationManager extends StandardFeature {
	
	public String setAppBadgeNumSync(IWebview pWebview, JSONArray array) {
		boolean result = false;
		int len = array.length();
		if (len > 0) {
			// For example, "5" sets the badge to 5 and "0" clears it. A non-numeric string makes
			// parseInt throw NumberFormatException, which is caught, so the result is "0".
			String code = array.optString(0);
			if (code != null) {
				if (code.equals("0")) {
					try {
						ShortcutBadger.removeCount(ReflectUtils.getApplicationContext());
						result = true;
					} catch (Exception e) {
						e.printStackTrace();
						result = false;
					}
				} else {
					try {
						ShortcutBadger.applyCount(ReflectUtils.getApplicationContext(), Integer.parseInt(code));
						result = true;
					} catch (Exception e) {
						e.printStackTrace();
						result = false;
					}
				}
			}
		} else {
			// An empty argument list counts as success and leaves the badge unchanged.
			result = true;
		}
		return JSUtil.wrapJsVar(result ? "1" : "0", true);
	}

	public void setBadgeNumber(IWebview pWebview, JSONArray array) {
		try {
			ShortcutBadger.removeCount(ReflectUtils.getApplicationContext());
			String result = "1";
			JSUtil.wrapJsVar(result, true);
		} catch (Exception e) {
			e.printStackTrace();
			String result = "0";
			JSUtil.wrapJsVar(result, true);
		}
	}

	public void getAppBadgeNumAsync(IWebview pWebview, JSONArray array) {
		int len = array.length();
		if (len > 0) {
			// Index 0 holds the JS callback id. That callback receives ["0"] with OK status, and
			// false means it is not kept for further calls.
			String callbackId = array.optString(0);
			String code = array.optString(1);
			if (callbackId != null) {				
				JSONArray result = new JSONArray();
				result.put("0");
				JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
			}
		}
	}

	public String getAppBadgeNumSync(IWebview pWebview, JSONArray array) {
		return JSUtil.wrapJsVar("0", true);
	}
}
