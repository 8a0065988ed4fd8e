package com.fenretec.tshop.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenretec.tshop.EntryActivity;
import com.ss.android.larksso.LarkSSO;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LarkLoginPluginTest {

    private static JSONObject received(UniAppHost.Call call, int i) {
        return (JSONObject) JSON.toJSON(call.received.get(i));
    }

    /**
     * Without the messenger the sign-in fails at once; with it, the code that the messenger sends back to
     * EntryActivity reaches the page with the verifier of the challenge that was sent.
     */
    @Test
    public void loginByFeishu() throws Exception {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Object module = UniAppHost.module(activity, LarkLoginPlugin.class.getName());
        UniAppHost.Call failed = UniAppHost.call(module, "loginByFeishu", "[{\"appId\":\"cli_1\"}]");
        assertEquals(-1, received(failed, 0).getIntValue("code"));
        assertEquals("Auth Failed, errorCode: -1", received(failed, 0).getString("message"));

        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.ss.android.lark";
        messenger.activityInfo.name = "com.ss.android.lark.SsoActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(LarkSSO.ACTION_SSO), messenger);
        UniAppHost.Call call = UniAppHost.call(module, "loginByFeishu", "[{\"appId\":\"cli_1\"}]");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("cli_1", request.intent.getStringExtra("app_id"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("code", "auth-42"));

        JSONObject result = received(call, 0);
        assertEquals(0, result.getIntValue("code"));
        assertEquals("auth-42", result.getJSONObject("data").getString("authCode"));
        byte[] sha = MessageDigest.getInstance("SHA-256")
                .digest(result.getJSONObject("data").getString("codeVerifier").getBytes(StandardCharsets.US_ASCII));
        assertEquals(request.intent.getStringExtra("code_challenge"),
                Base64.encodeToString(sha, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    }
}
