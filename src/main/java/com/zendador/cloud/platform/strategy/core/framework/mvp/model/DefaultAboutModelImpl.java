/*
 * Supplies data for the About screen: loading goes to the injected controller together with the
 * context, and the logo and app name are resolved by resource name at runtime.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAboutModelImpl extends DefaultModel<AboutDataModel>
        implements IDefaultAboutFunction.Model {

    /**
     * Nothing in this class assigns this field; getController returns whatever the named injection
     * has set.
     */
    @ControllerInject(name = "aboutController")
    protected RmiAboutController controller;

    public DefaultAboutModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiAboutController getController() {
        return controller;
    }

    @Override
    public void loadData(ExecuteConsumer<AboutDataModel> consumer) {
        getController()
                .loadData(getContext(), consumer);
    }

    @Override
    public int getAppLogoResId() {
        // Looks up the drawable named app_logo in the app's own package at runtime. If no such
        // drawable exists, getIdentifier returns 0, and callers must treat 0 as "no resource".
        return getContext()
                .getResources()
                .getIdentifier("app_logo", "drawable", getContext().getPackageName());
    }

    @Override
    public int getAppNameResId() {
        // Same by-name lookup for the string app_name, again yielding 0 when it is absent.
        return getContext()
                .getResources()
                .getIdentifier("app_name", "string", getContext().getPackageName());
    }
}
