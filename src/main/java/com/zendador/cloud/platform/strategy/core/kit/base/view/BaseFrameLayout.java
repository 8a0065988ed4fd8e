/*
 * Presenter-backed frame layout: each constructor builds a presenter factory from the view's
 * context and the superclass's factory. While attached it listens on the shared
 * FinishActivityEvent, whose listener dismisses progress and destroys the factory; detaching does
 * the same destruction and unregisters.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.view.NucleusLayout;

public abstract class BaseFrameLayout<P extends BasePresenter> extends NucleusLayout<P> {

    private FinishActivityEvent finishEvent;

    private ContextPresenterFactoryImpl<P> presenterFactory;


    public BaseFrameLayout(Context context) {
        super(context);
        // All three constructors end here, so the factory exists before attachment; it is never
        // rebuilt, so once destroyed, getUiHelper falls back to a context-less UiHelper.
        this.initPresenterFactory();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPresenterFactory();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPresenterFactory();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.isNeedFinishEvent() && null == this.finishEvent) {
            // Unlike BaseFragment, this registers on the single instance from get, so whatever
            // posts that shared event reaches every attached layout.
            this.finishEvent = FinishActivityEvent.get();
            this.finishEvent.register(this, data -> {
                this.getUiHelper().dismissProgress();
                destroyPresenterFactory();
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.destroyPresenterFactory();
        if (null != this.finishEvent) {
            this.finishEvent.unregister(this);
            this.finishEvent = null;
        }
    }

    public UiHelper getUiHelper() {
        ContextPresenterFactoryImpl<P> presenterFactory = this.presenterFactory;
        // No factory means a fresh UiHelper with no context on every call.
        return (null == presenterFactory) ? new UiHelper(null) : presenterFactory.provideUiHelper();
    }

    protected void initPresenterFactory() {
        this.setPresenterFactory(this.presenterFactory = ContextPresenterFactoryImpl.create(getContext(), getPresenterFactory()));
    }

    protected void destroyPresenterFactory() {
        Activity activity = getActivity();
        if ((null == activity) || (null == this.presenterFactory)) return;
        // A configuration change keeps the factory; with no activity or no factory nothing
        // happens, and nulling the field makes repeat calls return early.
        if (activity.isChangingConfigurations()) return;
        this.presenterFactory.destroy();
        this.presenterFactory = null;
    }

    public boolean isNeedFinishEvent() {return true;}

}
