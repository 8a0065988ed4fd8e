package com.zendador.nucleus.view;

import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

/**
 * A view that has a presenter.
 */
public interface ViewWithPresenter<P extends Presenter> {

    PresenterFactory<P> getPresenterFactory();

    void setPresenterFactory(PresenterFactory<P> presenterFactory);

    P getPresenter();
}
