/*
 * Wraps a single shared Gson instance held in Inner. toList turns a JSON array into a list of the
 * given class. Both fromJson overloads return null instead of throwing when parsing fails.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class GsonHelper {

    public static String toJson(Object src) {
        return Inner.gson.toJson(src);
    }

    public static <T> ArrayList<T> toList(String json, Class<T> clazz) {
        ArrayList<T> array = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // If the text is not a JSON array, or any element fails to convert, the list is
                // cleared. The caller then gets an empty list, never a partial one.
                JsonArray jArray = new JsonParser().parse(json).getAsJsonArray();
                for (JsonElement jElement : jArray) {
                    array.add(Inner.gson.fromJson(jElement, clazz));
                }
            } catch (Exception e) {
                e.printStackTrace();
                array.clear();
            }
        }
        return array;
    }
    
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T data;
        try {
            data = Inner.gson.fromJson(json, classOfT);
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    /**
     * The nested holder class is only initialised when gson is first read, so the Gson object is
     * built on first use. Every method here shares it.
     */
    protected static class Inner {
        public static Gson gson = new Gson();
    }

    /**
     * Use this overload with a Type, for example a TypeToken's type, to read generic types such as
     * a List of a class.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        T data;
        try {
            data = Inner.gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

}
