package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.nucleus.presenter.RxPresenter;

/**
 * Presenter of the kit's screens: besides its view it knows the screen's context and
 * {@link UiHelper}, which {@link ContextPresenterFactoryImpl} hands it when it creates it.
 */
public abstract class BasePresenter<V> extends RxPresenter<V> {

    private Context context;
    private UiHelper uiHelper;

    void attach(Context context, UiHelper uiHelper) {
        this.context = context;
        this.uiHelper = uiHelper;
    }

    public Context getContext() {
        return context;
    }

    public UiHelper getUiHelper() {
        return (null == uiHelper) ? new UiHelper(null) : uiHelper;
    }
}
