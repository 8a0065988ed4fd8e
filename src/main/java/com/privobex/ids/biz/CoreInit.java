/*
 * Sets up the shared SDK: logging, the SDK core, preference parsing, the box connection and the
 * API service builder. The order matters because later steps read state from earlier ones, such as
 * the log flag set here and read back through isShowLog.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.logger.AndroidLogAdapter;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.api.interceptor.DefaultUserInfoInterceptor;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.EnvConfig;

public class CoreInit implements Initializer {
    @Override
    public void init(Context context) {
        EnvConfig envConfig = RXDClient.getInstance().getClientConfig().getEnvConfig();

        // The log adapter is added before the log flag is set, so the earliest SDK messages have
        // an output.
        Logger.addLogAdapter(new AndroidLogAdapter());
        ZendaDorSDK.setShowLog(envConfig.isDebug());

        // The SDK is initialised before preferences and the box library, which are set up after
        // it.
        ZendaDorSDK.getInstance().init(context);

        PreferenceSettingsManager.init(context, new PreferenceParserImpl());

        // The box library, pointed at the box's address (a box not reached yet is reconnected on its next call).
        CarBoxManager.initialize(context);
        CarBoxManager.getInstance().getAssistantAction().configBox(CarBoxManager.Connection.HOST, CarBoxManager.Connection.PORT).execute();

        // isShowLog reads the flag set from envConfig.isDebug above, so network logging follows
        // debug mode.
        ZendaDorSDK.getInstance().setApiServiceBuilder(ApiServiceBuilder.create()
                .setPrintLog(ZendaDorSDK.isShowLog())
                .addOtherInterceptor(DefaultUserInfoInterceptor.get()));
    }
}
