package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A call of a controller's method on the other side: controller name, method name and arguments.
 */
public abstract class BaseControllerMethod {

    private final String controllerName;
    private final String methodName;
    private final List<Object> args;

    public BaseControllerMethod(String controllerName, String methodName, Object... args) {
        this.controllerName = controllerName;
        this.methodName = methodName;
        // Each argument travels as JSON text (a String as it is), so the receiver reads it back as
        // the class it asks for.
        this.args = new ArrayList<>();
        if (args != null) {
            for (Object arg : args) {
                this.args.add(arg == null || arg instanceof String ? arg : GsonConvertFactory.getInstance().toJson(arg));
            }
        }
    }

    public String getControllerName() {
        return controllerName;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<Object> getArgs() {
        return args;
    }
}
