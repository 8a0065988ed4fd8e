package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

/**
 * Makes a page's presenter through the page's own factory and binds it to the page's context;
 * gives the page its UiHelper.
 */
public class ContextPresenterFactoryImpl<P extends Presenter> implements PresenterFactory<P> {
    private Context context;
    private final PresenterFactory<P> factory;
    private UiHelper uiHelper;

    private ContextPresenterFactoryImpl(Context context, PresenterFactory<P> factory) {
        this.context = context;
        this.factory = factory;
    }

    public static <P extends Presenter> ContextPresenterFactoryImpl<P> create(Context context, PresenterFactory<P> factory) {
        return new ContextPresenterFactoryImpl<>(context, factory);
    }

    @Override
    public P createPresenter() {
        P presenter = factory == null ? null : factory.createPresenter();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).setContext(context);
        }
        return presenter;
    }

    public UiHelper provideUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(context);
        }
        return uiHelper;
    }

    public void destroy() {
        if (uiHelper != null) {
            uiHelper.destroy();
            uiHelper = null;
        }
        context = null;
    }
}
