/*
 * Stand-in for the single-sign-on SDK of the workplace messenger (a sign-in service, not rebuilt). It asks
 * the messenger app for a sign-in (action ACTION_SSO, with the app id, scopes and, in challenge mode, an
 * S256 code challenge) and takes the result intent that the messenger sends back to the activity
 * (parseIntent: extra "code", or "error_code"). Without the messenger app the sign-in fails at once with
 * error code "-1" (messenger not installed).
 */
package com.ss.android.larksso;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class LarkSSO {
    public static final String ACTION_SSO = "com.ss.android.lark.sso.AUTHORIZE";
    public static final int REQUEST_CODE = 0x1a5;
    private static final LarkSSO INSTANCE = new LarkSSO();

    private IGetDataCallback pending;
    private String codeVerifier;

    public static LarkSSO inst() {
        return INSTANCE;
    }

    public static class Builder {
        String appId, server, language;
        boolean challengeMode;
        List<String> scopes = new ArrayList<>();
        Activity context;

        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setServer(String server) { this.server = server; return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }
        public Builder setChallengeMode(boolean challengeMode) { this.challengeMode = challengeMode; return this; }
        public Builder setScopeList(List<String> scopes) { this.scopes = scopes; return this; }
        public Builder setContext(Activity context) { this.context = context; return this; }

        public String getDeviceId() {
            return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /** Asks the messenger for a sign-in; the result comes through parseIntent, or at once as an error. */
    public void startSSOVerify(Builder builder, IGetDataCallback callback) {
        Intent intent = new Intent(ACTION_SSO)
                .putExtra("app_id", builder.appId)
                .putExtra("server", builder.server)
                .putExtra("language", builder.language)
                .putStringArrayListExtra("scope", new ArrayList<>(builder.scopes));
        codeVerifier = null;
        if (builder.challengeMode) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            codeVerifier = base64Url(random);
            try {
                byte[] sha = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
                intent.putExtra("code_challenge", base64Url(sha)).putExtra("code_challenge_method", "S256");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (intent.resolveActivity(builder.context.getPackageManager()) == null) {
            CallBackData data = new CallBackData();
            data.code = "-1";
            callback.onError(data);
            return;
        }
        pending = callback;
        builder.context.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Reads a sign-in result carried by the intent; an intent without one is ignored. */
    public void parseIntent(Activity activity, Intent intent) {
        if (pending == null || intent == null || !(intent.hasExtra("code") || intent.hasExtra("error_code"))) return;
        IGetDataCallback callback = pending;
        pending = null;
        CallBackData data = new CallBackData();
        data.state = intent.getStringExtra("state");
        if (intent.hasExtra("code")) {
            data.code = intent.getStringExtra("code");
            data.codeVerifier = codeVerifier;
            callback.onSuccess(data);
        } else {
            data.code = intent.getStringExtra("error_code");
            callback.onError(data);
        }
    }

    private static String base64Url(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
