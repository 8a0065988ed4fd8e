package com.zendador.cloud.platform.strategy.core.app.config;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.sdk.knife.annotation.preferences.PreferenceParser;

/** Keeps preference values as JSON (the SDK's Gson). */
public class PreferenceParserImpl implements PreferenceParser {

    @Override
    public <T> T deserialize(Class<T> clazz, String content) {
        return content == null ? null : GsonConvertFactory.getInstance().fromJson(content, clazz);
    }

    @Override
    public String serialize(Object object) {
        return GsonConvertFactory.getInstance().toJson(object);
    }
}
