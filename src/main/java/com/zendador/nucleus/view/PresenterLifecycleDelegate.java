package com.zendador.nucleus.view;

import android.os.Bundle;

import com.zendador.nucleus.factory.PresenterFactory;
import com.zendador.nucleus.presenter.Presenter;

/**
 * Ties a presenter to its view's lifecycle: created on first use, given the view on resume, the
 * view dropped on pause, destroyed when the view is destroyed.
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle bundle;
    private boolean presenterHasView;

    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        if (presenter != null) throw new IllegalArgumentException("setPresenterFactory() should be called before the presenter is created");
        this.presenterFactory = presenterFactory;
    }

    public P getPresenter() {
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            // a view without a presenter (no RequiresPresenter) gets none from a wrapping factory
            if (presenter != null) presenter.create(bundle);
        }
        bundle = null;
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        getPresenter();
        if (presenter != null) presenter.save(state);
        return state;
    }

    public void onRestoreInstanceState(Bundle presenterState) {
        if (presenter != null) throw new IllegalArgumentException("onRestoreInstanceState() should be called before the presenter is created");
        this.bundle = presenterState;
    }

    public void onResume(Object view) {
        getPresenter();
        if (presenter != null && !presenterHasView) {
            presenter.takeView(view);
            presenterHasView = true;
        }
    }

    public void onDropView() {
        if (presenter != null && presenterHasView) {
            presenter.dropView();
            presenterHasView = false;
        }
    }

    public void onDestroy(boolean isFinal) {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
