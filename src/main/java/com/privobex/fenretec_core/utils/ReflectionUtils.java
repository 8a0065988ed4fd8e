/*
 * Reads, writes or calls members that access rules would otherwise hide. It looks each member up
 * on the object's runtime class and switches off access checks first.
 */
package com.privobex.fenretec_core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Finds only fields declared in the object's exact class. A field inherited from a superclass
     * throws NoSuchFieldException.
     */
    public static Object getPrivateField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }
    public static void setPrivateField(Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException  {
        Field field = object.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(object, value);
    }
    /**
     * The value is passed as the only argument, so the named method must take exactly one
     * parameter that can accept a String.
     */
    public static Object invokePrivateMethod(Object object, String methodName, Class[] types, String value) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException  {
        Method method = object.getClass().getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(object, value);
    }
}
