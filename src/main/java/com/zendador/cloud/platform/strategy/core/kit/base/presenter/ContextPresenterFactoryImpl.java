package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

/**
 * Wraps a view's presenter factory: each presenter it makes gets the view's context and the one
 * {@link UiHelper} of that view.
 */
public class ContextPresenterFactoryImpl<P extends Presenter> implements PresenterFactory<P> {

    private final PresenterFactory<P> factory;
    private Context context;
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
        P presenter = (null == factory) ? null : factory.createPresenter();
        if (presenter instanceof BasePresenter) ((BasePresenter<?>) presenter).attach(context, provideUiHelper());
        return presenter;
    }

    public UiHelper provideUiHelper() {
        if (null == uiHelper) uiHelper = new UiHelper(context);
        return uiHelper;
    }

    public void destroy() {
        if (null != uiHelper) uiHelper.destroy();
        uiHelper = null;
        context = null;
    }
}
