package com.zendador.sdk.update;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

class ReflectHelper {
    private final ReflectHelper self = this;

    /**
     * 获取属性列表
     * @param t 目标类
     */
    public static ArrayList<Field> getFields(Class<?> t) {
        return getFields(t, t, null);
    }

    /**
     * 获取属性列表
     * @param t 目标类
     * @param baseType 基类
     */
    public static ArrayList<Field> getFields(Class<?> t, Class<?> baseType) {
        return getFields(t, baseType, null);
    }

    /**
     * 获取属性列表
     * @param t 目标类
     * @param delegate 过滤器
     */
    public static ArrayList<Field> getFields(Class<?> t, FieldsExclusionDelegate delegate) {
        return getFields(t, t, delegate);
    }

    /**
     * 获取属性列表
     * @param t 目标类
     * @param baseType 基类
     * @param delegate 过滤器
     */
    public static ArrayList<Field> getFields(Class<?> t, Class<?> baseType, FieldsExclusionDelegate delegate) {
        ArrayList<Field> fields = new ArrayList<>();
        Class<?> targetClass;
        for (targetClass = t; targetClass != baseType.getSuperclass();
             targetClass = targetClass.getSuperclass()) {
            // 每个类的属性都插入到列表开头，父类属性排在前面
            int index = 0;
            for (Field declaredField : targetClass.getDeclaredFields()) {
                if (delegate != null && delegate.shouldExclude(declaredField))
                    continue;
                fields.add(index++, declaredField);
            }
        }
        return fields;
    }

    /**
     * 获取方法列表
     * @param t 目标类
     */
    public static ArrayList<Method> getMethods(Class<?> t) {
        return getMethods(t, t, null);
    }

    /**
     * 获取方法列表
     * @param t 目标类
     */
    public static ArrayList<Method> getMethods(Class<?> t, Class<?> baseType) {
        return getMethods(t, baseType, null);
    }

    /**
     * 获取方法列表
     * @param t 目标类
     * @param delegate 过滤器
     */
    public static ArrayList<Method> getMethods(Class<?> t, MethodsExclusionDelegate delegate) {
        return getMethods(t, t, delegate);
    }

    /**
     * 获取方法列表
     * @param t 目标类
     * @param baseType 基类
     * @param delegate 过滤器
     */
    public static ArrayList<Method> getMethods(Class<?> t, Class<?> baseType, MethodsExclusionDelegate delegate) {
        ArrayList<Method> methods = new ArrayList<>();
        Class<?> targetClass;
        for (targetClass = t; targetClass != baseType.getSuperclass();
             targetClass = targetClass.getSuperclass()) {
            // 每个类的方法都插入到列表开头，父类方法排在前面
            int index = 0;
            for (Method declaredMethod : targetClass.getDeclaredMethods()) {
                if (delegate != null && delegate.shouldExclude(declaredMethod))
                    continue;
                methods.add(index++, declaredMethod);
            }
        }
        return methods;
    }

    /**
     * 属性过滤器
     */
    public interface FieldsExclusionDelegate {

        /**
         * 过滤属性
         * */
        boolean shouldExclude(Field field);
    }

    /**
     * 方法过滤器
     */
    public interface MethodsExclusionDelegate {

        /**
         * 过滤方法
         * */
        boolean shouldExclude(Method method);
    }
}
