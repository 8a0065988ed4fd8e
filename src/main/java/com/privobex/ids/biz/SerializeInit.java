/*
 * Adds the access-array type adapter factory to the shared Gson configuration.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;

public class SerializeInit implements Initializer {

    @Override
    public void init(Context context) {
        GsonConvertFactory.getInstance().config(builder -> {
            builder.registerTypeAdapterFactory(AccessArrayTypeAdapter.FACTORY);
            // The config callback must return the builder it was given, now with the factory
            // added.
            return builder;
        });
    }

}
