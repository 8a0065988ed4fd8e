/*
 * Sets up the Knife helper and then the router, using the scheme and HTTP host from the
 * environment config.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.evvania.router.Router;
import com.zendador.sdk.knife.Knife;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.EnvConfig;

public class RouterInit implements Initializer {

    @Override
    public void init(Context context) {
        EnvConfig envConfig = RXDClient.getInstance().getClientConfig().getEnvConfig();
        // Knife is set up before the router calls that follow.
        Knife.init(context);
        Router.init(envConfig.getRouterScheme());
        Router.setHttpHost(envConfig.getRouterHttpHost());
    }
}
