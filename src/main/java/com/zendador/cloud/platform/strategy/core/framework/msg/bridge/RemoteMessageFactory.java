/*
 * Turns a BaseControllerMethod into a RemoteMessage, using the controller name as the bean and
 * copying the arguments; the one-argument form passes isBean as false.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;

public class RemoteMessageFactory {

    public static RemoteMessage createRemoteMessage(BaseControllerMethod method) {
        return createRemoteMessage(method, false);
    }

    public static RemoteMessage createRemoteMessage(BaseControllerMethod method, boolean isBean) {
        RemoteMessage.Builder builder = RemoteMessage.newBuilder();
        builder.withBean(method.getControllerName());
        // The method name goes into the operation field when isBean is true, and into the method
        // field otherwise; only one of the two is set.
        if (isBean) {
            builder.withOperation(method.getMethodName());
        } else {
            builder.withMethod(method.getMethodName());
        }
        builder.withArgs(method.getArgs());
        return builder.build();
    }
}
