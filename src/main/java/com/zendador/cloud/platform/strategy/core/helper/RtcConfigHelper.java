/*
 * Gets RTC credentials from the service and keeps them in a private SharedPreferences file.
 * initConfig requests a token when the logged-in user has changed, and requests the RTC config
 * when the condition below holds. The callbacks write the results whenever the requests finish, so
 * the getters may return empty strings until then. The getters read the stored values and return
 * "" when a value is missing or reading fails.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RtcConfigEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.RtcConfigActionImpl;

public class RtcConfigHelper {

    /**
     * Application context, fixed on first use by initConfig or getSdkPreferences; later context
     * arguments are ignored.
     */
    protected volatile Context context;
    protected volatile Boolean openRtc;
    protected volatile String rtcToken;
    /**
     * The user the current token was requested for; it is compared with the logged-in user to
     * avoid asking again.
     */
    protected volatile String userId;

    public static RtcConfigHelper get() {
        return Inner.INSTANCE;
    }

    public synchronized RtcConfigHelper initConfig(Context context) {
        if (this.context == null) {
            // Prefers the application context over the caller's context; with null it falls back
            // to the app context from the client config.
            this.context = context == null ?
                    BoxClientConfig.getInstance().getAppContext() : context.getApplicationContext();
        }
        String currentUserId = LoginInfoEntityPreferencesFactory.get().getUserName();
        // For example, the first call has userId null and requests a token; a later call for the
        // same user skips the request; switching users requests a new one.
        if (userId == null || !userId.equals(currentUserId)) {
            this.userId = currentUserId;
            ServiceApiManager.getInstance()
                    .put(RtcConfigActionImpl.get().createToken(currentUserId))
                    .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> result) {
                            setRtcToken(result.getData());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            setRtcToken(null);
                        }
                    });
        }
        // With isOpenRtc as written returning false, this condition is always true, so the config
        // request is sent on each call.
        if (openRtc == null || !isOpenRtc(context)) {
            ServiceApiManager.getInstance()
                    .put(RtcConfigActionImpl.get().getConfig())
                    .execute(new Callback<ResponseResult<RtcConfigEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<RtcConfigEntity> result) {
                            setRtcConfig(result.getData());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            // On failure the stored config is reset to closed with an empty key
                            // and secret, not left as it was.
                            setRtcConfig(null);
                        }
                    });
        }
        return this;
    }

    protected void setRtcToken(String token) {
        this.rtcToken = token;
        try {
            getSdkPreferences(context).edit().putString(
                    Inner.RTC_TOKEN, token == null ? "" : token
            ).apply();
        } catch (Exception e) {
        }
    }

    public RtcConfigHelper setRtcConfig(RtcConfigEntity entity) {
        // A null entity gives open=false and an empty key and secret.
        boolean open = entity != null && entity.isOpenRtc();
        String key = entity == null ? "" : entity.getAppKey();
        String secret = entity == null ? "" : entity.getAppSecret();
        try {
            getSdkPreferences(context).edit()
                    .putString(Inner.RTC_KEY, key)
                    .putString(Inner.RTC_SECRET, secret)
                    .putBoolean(Inner.RTC_OPEN, open)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean isOpenRtc(Context context) {
        return false;
    }

    public SharedPreferences getSdkPreferences(Context context) {
        if (this.context == null) {
            this.context = context == null ?
                    BoxClientConfig.getInstance().getAppContext() : context.getApplicationContext();
        }
        // MODE_PRIVATE limits the file to this app; every key in Inner lives in this one file.
        return this.context.getSharedPreferences(Inner.PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    public String getRtcKey(Context context) {
        try {
            return getSdkPreferences(context).getString(Inner.RTC_KEY, "");
        } catch (Exception e) {
        }
        return "";
    }

    public String getRtcSecret(Context context) {
        try {
            return getSdkPreferences(context).getString(Inner.RTC_SECRET, "");
        } catch (Exception e) {
        }
        return "";
    }

    public String getRtcToken(Context context) {
        try {
            return getSdkPreferences(context).getString(Inner.RTC_TOKEN, "");
        } catch (Exception e) {
        }
        return "";
    }

    protected RtcConfigHelper() {

    }

    /**
     * Preference key names, plus an eagerly built instance that Java creates when get() first
     * touches this class.
     */
    protected static class Inner {
        protected static final String PREFERENCES_NAME = "rxd-sdk.pref";
        protected static final String RTC_TOKEN = "rtcToken";
        protected static final String RTC_OPEN = "openRtc";
        protected static final String RTC_KEY = "rtcKey";
        protected static final String RTC_SECRET = "rtcSecret";
        protected static final RtcConfigHelper INSTANCE = new RtcConfigHelper();
    }
}
