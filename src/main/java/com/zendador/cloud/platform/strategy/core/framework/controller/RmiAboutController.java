/*
 * Declares the about-screen controller: loadData hands its AboutDataModel to a consumer instead of
 * returning an observable, and the version code and name are read for a given UpdateType using an
 * Android Context.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.sdk.update.UpdateType;

public interface RmiAboutController extends RmiController<AboutDataModel> {

    String ControllerName = "aboutController";

    void loadData(Context context, ExecuteConsumer<AboutDataModel> consumer);

    int getVersionCode(Context context, UpdateType updateType);
    String getVersionName(Context context, UpdateType updateType);
}
