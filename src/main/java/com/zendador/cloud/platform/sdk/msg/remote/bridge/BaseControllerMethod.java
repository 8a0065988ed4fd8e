package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of a controller method on the other side: the controller's name, the method and the
 * arguments, each carried as JSON.
 */
public class BaseControllerMethod {
    private final String controllerName;
    private final String methodName;
    private final List<Object> args = new ArrayList<>();

    public BaseControllerMethod(String controllerName, String methodName, Object... args) {
        this.controllerName = controllerName;
        this.methodName = methodName;
        if (args != null) {
            for (Object arg : args) {
                this.args.add(arg instanceof String ? arg : GsonConvertFactory.getInstance().toJson(arg));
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
