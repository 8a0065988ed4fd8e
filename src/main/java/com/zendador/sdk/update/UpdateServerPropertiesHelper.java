package com.zendador.sdk.update;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

class UpdateServerPropertiesHelper {
    static final String PROPERTIES_FILE_NAME = "update.properties";

    public static Properties getProperties(String fname){
        Properties properties = new Properties();
        try {
            properties.load(UpdateServerPropertiesHelper.class.getResourceAsStream("/assets/" + fname));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static UpdateConfig createUpdateConfig(){
        return createUpdateConfig(getProperties(PROPERTIES_FILE_NAME));
    }

    public static UpdateConfig createUpdateConfig(Properties properties){
        if(properties == null)
            throw new RuntimeException("mina server properties is null!");

        UpdateConfig config = new UpdateConfig();

        for (Field field : ReflectHelper.getFields(UpdateConfig.class)) {
            field.setAccessible(true);
            String name = field.getName();
            String value = properties.getProperty(name, null);
            if(value != null && !value.isEmpty()){
                try {
                    Object objValue = null;
                    Class type = field.getType();
                    if(CharSequence.class.isAssignableFrom(type)){
                        objValue = value;
                    }else if(boolean.class.isAssignableFrom(type)
                            || Boolean.class.isAssignableFrom(type)){
                        objValue = Boolean.parseBoolean(value);
                    }else if(double.class.isAssignableFrom(type)
                            || Double.class.isAssignableFrom(type)){
                        objValue = Double.parseDouble(value);
                    }else if(float.class.isAssignableFrom(type)
                            || Float.class.isAssignableFrom(type)){
                        objValue = Float.parseFloat(value);
                    }else if(long.class.isAssignableFrom(type)
                            || Long.class.isAssignableFrom(type)){
                        objValue = Long.parseLong(value);
                    }else if(int.class.isAssignableFrom(type)
                            || Integer.class.isAssignableFrom(type)){
                        objValue = Integer.parseInt(value);
                    }

                    if(objValue != null){
                        field.set(config, objValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }
}
