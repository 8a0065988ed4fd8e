/*
 * Holds the Android Context passed at construction so that model subclasses can reach it through
 * getContext.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;

public class BaseModel {

    private Context context;

    public BaseModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
