/*
 * Exposes Feishu single sign-on to uni-app JavaScript. loginByFeishu reads a JSON options string
 * and builds a LarkSSO request around the hosting activity, then starts verification. The SDK
 * reports back through an anonymous callback, which answers the same UniJSCallback: code 0 with
 * the auth code and verifier on success, or code -1 with a message on failure.
 */
package com.fenretec.tshop.auth;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.larksso.CallBackData;
import com.ss.android.larksso.IGetDataCallback;
import com.ss.android.larksso.LarkSSO;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;

public class LarkLoginPlugin extends UniModule {
    private static final String TAG = "LarkLoginPlugin";

    /**
     * Marked to run on the UI thread, where the SSO request is started from the page's activity.
     */
    @UniJSMethod(uiThread = true)
    public void loginByFeishu(String options, UniJSCallback callback) {
        Log.d(TAG, "loginByFeishu called with params: " + options);

        // Parse the JSON options
        JsonObject params = new JsonParser().parse(options).getAsJsonObject();
        // appId is required: if the key is absent, get returns null and getAsString throws before
        // any SSO work starts. scheme falls back to an empty string.
        String appId = params.get("appId").getAsString();
        String scheme = params.has("scheme") ? params.get("scheme").getAsString() : "";

        // The cast assumes the uni-app instance's context is an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) mUniSDKInstance.getContext();

        ArrayList<String> scopeList = new ArrayList<>();
        scopeList.add("contact:user.employee_id:readonly");
        scopeList.add("contact:user.id:readonly");

        // Configure LarkSSO
        LarkSSO.Builder builder = new LarkSSO.Builder()
                .setAppId(appId) // 1. 应用 ID，由调用方传入。
                .setServer("Feishu") // 2. 服务器类型。
                .setLanguage("zh") // 3. 发起请求的语言。
                .setChallengeMode(true) // 4. 设置为 true 代表发起公钥计算模式请求。
                .setScopeList(scopeList) // 请求的 scope value 列表
                .setContext(activity);

        Log.i(TAG, "deviceId is" + builder.getDeviceId());

        LarkSSO.inst().startSSOVerify(builder, new IGetDataCallback() {
            @Override
            public void onSuccess(CallBackData data) {
                Log.d(TAG, "Auth success");

                // Return success data to UniApp
                try {
                    // On success JavaScript receives {code: 0, data: {authCode, codeVerifier}},
                    // taken from the SDK's callback data.
                    JSONObject result = new JSONObject();
                    JSONObject dataObj = new JSONObject();

                    dataObj.put("authCode", data.code);
                    dataObj.put("codeVerifier", data.codeVerifier);

                    result.put("code", 0);
                    result.put("data", dataObj);

                    callback.invoke(result);
                } catch (Exception e) {
                    // If building or sending the result throws, the error is only logged and
                    // JavaScript gets no reply for this call.
                    Log.e(TAG, "Error parsing JSON", e);
                }
            }

            @Override
            public void onError(CallBackData data) {
                Log.d(TAG, "Auth Failed, errorCode is" + data.code);

                // Return error to UniApp
                try {
                    JSONObject result = new JSONObject();
                    // The SDK's error code is embedded in the message text, so an error code of 5
                    // gives "Auth Failed, errorCode: 5".
                    result.put("code", -1);
                    result.put("message", "Auth Failed, errorCode: " + data.code);

                    callback.invoke(result);
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing JSON", e);
                }
            }
        });
    }

}
