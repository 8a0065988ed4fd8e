package com.zendador.cloud.platform.sdk.msg.remote.bridge;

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
        this.args = args == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(args));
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
