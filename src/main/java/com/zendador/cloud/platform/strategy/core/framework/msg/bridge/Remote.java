/*
 * Registers a new ActivityStackLifecycleCallbacksImpl with the Application on each init call.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import android.app.Application;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackLifecycleCallbacksImpl;

public class Remote {

    public void init(Application application){
        application.registerActivityLifecycleCallbacks(new ActivityStackLifecycleCallbacksImpl());
    }
}
