package com.zendador.cloud.platform.sdk.core.bridge;

import android.content.Context;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Reads a server's properties file from the app's assets, and makes its {@link ServerConfig}.
 */
public final class ServerPropertiesHelper {

    private ServerPropertiesHelper() {
    }

    public static Properties getProperties(String fileName) {
        return getProperties(ZendaDorSDK.getInstance().getContext(), fileName);
    }

    /** From the context's assets, else from the class path's assets/ (a null context is allowed). */
    public static Properties getProperties(Context context, String fileName) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            try {
                if (context != null) in = context.getAssets().open(fileName);
            } catch (IOException notInAssets) {
                in = null;
            }
            if (in == null) in = ServerPropertiesHelper.class.getResourceAsStream("/assets/" + fileName);
            if (in == null) throw new RuntimeException("server properties not found: " + fileName);
            properties.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
        return properties;
    }

    /** Each key that names a field of {@link ServerConfig.ConfigInfo} sets it. */
    public static ServerConfig createServerConfig(Properties properties) {
        if (properties == null) throw new RuntimeException("server properties is null!");
        ServerConfig.ConfigInfo info = new ServerConfig.ConfigInfo();
        for (Field field : ReflectHelper.getFields(ServerConfig.ConfigInfo.class)) {
            String value = properties.getProperty(field.getName());
            if (value == null || value.trim().isEmpty()) continue;
            try {
                field.setAccessible(true);
                if (field.getType() == long.class) field.setLong(info, Long.parseLong(value.trim()));
                else field.set(info, value.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ServerConfig(info);
    }
}
