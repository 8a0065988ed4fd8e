package com.zendador.cloud.platform.sdk.core.bridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The shared Gson of the diagnosis SDK; {@link #config} lets the host add its adapters.
 */
public final class GsonConvertFactory {

    public interface Configurator {
        GsonBuilder config(GsonBuilder builder);
    }

    private static final GsonConvertFactory INSTANCE = new GsonConvertFactory();

    private volatile Gson gson = new GsonBuilder().serializeNulls().create();

    public static GsonConvertFactory getInstance() {
        return INSTANCE;
    }

    public GsonConvertFactory config(Configurator configurator) {
        gson = configurator.config(new GsonBuilder().serializeNulls()).create();
        return this;
    }

    public Gson gson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
