/*
 * Stand-in for the uni-app host's bridge between the web layer and the native modules: it creates a module
 * as the host does (its page instance set to the given context) and calls one of its methods by name with
 * JSON arguments, as the page's JavaScript does, collecting what the module's callbacks and return give back.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UniAppHost {

    /** What one call gave back: the method's return value and every value its callbacks received, in order. */
    public static final class Call {
        public Object returned;
        public final List<Object> received = new CopyOnWriteArrayList<>();
    }

    private UniAppHost() {
    }

    /** Creates the module named and sets its page instance to the context, as the host does when a page needs it. */
    public static Object module(Context context, String className) throws Exception {
        Object module = Class.forName(className).getDeclaredConstructor().newInstance();
        if (module instanceof UniModule) {
            ((UniModule) module).mUniSDKInstance = new AbsSDKInstance(context);
        }
        if (module instanceof WXModule) {
            ((WXModule) module).mWXSDKInstance = new WXSDKInstance(context);
        }
        return module;
    }

    /**
     * Calls the module's method of that name with the arguments of a JSON array. A callback parameter gets
     * one that records what it receives; a feature plugin (StandardFeature) gets the page's web view and
     * the whole array, as the 5+ bridge passes them.
     */
    public static Call call(Object module, String methodName, String jsonArgs) throws Exception {
        JSONArray args = jsonArgs == null || jsonArgs.isEmpty() ? new JSONArray() : JSON.parseArray(jsonArgs);
        Call call = new Call();
        Method method = find(module, methodName);
        Type[] types = method.getGenericParameterTypes();
        Class<?>[] classes = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> c = classes[i];
            if (c == UniJSCallback.class || c == JSCallback.class) {
                values[i] = callback(c, call);
            } else if (c == IWebview.class) {
                values[i] = (IWebview) (callbackId, message, status, keepAlive) -> call.received.add(message);
            } else if (c == org.json.JSONArray.class) {
                values[i] = new org.json.JSONArray(args.toJSONString());
            } else {
                Object arg = next < args.size() ? args.get(next) : null;
                next++;
                values[i] = c == String.class && arg != null && !(arg instanceof String)
                        ? JSON.toJSONString(arg) : TypeUtils.cast(arg, types[i], null);
            }
        }
        call.returned = method.invoke(module, values);
        return call;
    }

    private static Method find(Object module, String name) throws NoSuchMethodException {
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(name)) continue;
            if (m.isAnnotationPresent(UniJSMethod.class) || m.isAnnotationPresent(JSMethod.class)
                    || module instanceof StandardFeature) {
                return m;
            }
        }
        throw new NoSuchMethodException(module.getClass().getName() + " has no JS method " + name);
    }

    private static Object callback(Class<?> type, Call call) {
        if (type == UniJSCallback.class) {
            return new UniJSCallback() {
                @Override
                public void invoke(Object data) {
                    call.received.add(data);
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                    call.received.add(data);
                }
            };
        }
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                call.received.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                call.received.add(data);
            }
        };
    }
}
