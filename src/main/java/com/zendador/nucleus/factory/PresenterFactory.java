package com.zendador.nucleus.factory;

import com.zendador.nucleus.presenter.Presenter;

/**
 * Makes the presenter of a view.
 */
public interface PresenterFactory<P extends Presenter> {
    P createPresenter();
}
