/*
 * Builds a ConnectionConfig from msg.properties. Each property key is matched to the name of a
 * field in ConnectionConfig.Builder, and the parsed value is written into that field by
 * reflection. The one-argument overload loads the file through ServerPropertiesHelper and passes
 * the result to the two-argument one.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.ReflectHelper;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.lang.reflect.Field;
import java.util.Properties;

class MinaServerPropertiesHelper {

    static final String PROPERTIES_FILE_NAME = "msg.properties";

    public static ConnectionConfig createConnectionConfig(Context context) {
        Properties properties = ServerPropertiesHelper.getProperties(context, PROPERTIES_FILE_NAME);
        return createConnectionConfig(context, properties);
    }

    public static ConnectionConfig createConnectionConfig(Context context, Properties properties) {
        // A null Properties is rejected with an exception, which MinaClientManager.start only
        // prints.
        if (properties == null) throw new RuntimeException("mina server properties is null!");
        ConnectionConfig.Builder builder = new ConnectionConfig.Builder(context);
        Field[] fields = ReflectHelper.getFields(ConnectionConfig.Builder.class);
        for (Field field : fields) {
            // Needed because Builder fields may be private; without it, field.set throws
            // IllegalAccessException and the value is skipped.
            field.setAccessible(true);
            String fieldName = field.getName();
            String fieldValue = properties.getProperty(fieldName, null);
            // Keys that are absent, or whose values Check.isEmpty rejects, leave the builder's own
            // default in place.
            if (Check.isEmpty(fieldValue)) continue;
            try {
                Object value = null;
                Class<?> fieldType = field.getType();
                // String fields match here because String implements CharSequence. Field types
                // outside these six groups leave value null and are not set.
                if (CharSequence.class.isAssignableFrom(fieldType)) {
                    value = fieldValue;
                } else if (boolean.class.isAssignableFrom(fieldType) || Boolean.class.isAssignableFrom(fieldType)) {
                    value = Boolean.parseBoolean(fieldValue);
                } else if (double.class.isAssignableFrom(fieldType) || Double.class.isAssignableFrom(fieldType)) {
                    value = Double.parseDouble(fieldValue);
                } else if (float.class.isAssignableFrom(fieldType) || Float.class.isAssignableFrom(fieldType)) {
                    value = Float.parseFloat(fieldValue);
                } else if (long.class.isAssignableFrom(fieldType) || Long.class.isAssignableFrom(fieldType)) {
                    value = Long.parseLong(fieldValue);
                } else if (int.class.isAssignableFrom(fieldType) || Integer.class.isAssignableFrom(fieldType)) {
                    value = Integer.parseInt(fieldValue);
                }
                if (value != null) field.set(builder, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.builder();
    }
}
