/*
 * Installs a header hook that adds the stored login token, the username and the app type to
 * outgoing request headers.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.CharsetHelper;
import com.zendador.cloud.platform.sdk.service.api.HeaderBuilder;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.privobex.ids.helper.SDKRegDataHelper;

public class NetworkInterceptInit implements Initializer {

    @Override
    public void init(Context context) {
        // The listener runs each time headers are built, so it reads the current login state
        // rather than a value saved at startup.
        HeaderBuilder.getInstance().setOnHeaderCreateListener(paramMap -> {
            LoginInfoEntityPreferencesFactory factory = LoginInfoEntityPreferencesFactory.get();
            String tokenStr = factory.getToken();
            // Only non-empty values are added, so a logged-out user's requests carry no token key.
            if (tokenStr != null && tokenStr.length() > 0) {
                paramMap.put("token", tokenStr);
            }
            String userNameStr = factory.getUserName();
            if (userNameStr != null && userNameStr.length() > 0) {
                userNameStr = CharsetHelper.encodeString(userNameStr);
                // If encoding returns null, an empty username is sent instead of dropping the key.
                paramMap.put("username", userNameStr != null ? userNameStr : "");
            }

            String appTypeStr = SDKRegDataHelper.getInstance().getAppType();
            if (appTypeStr != null && appTypeStr.length() > 0) {
                paramMap.put("appType", appTypeStr);
            }
            // The same map that was passed in is returned with the added entries.
            return paramMap;
        });
    }

}
