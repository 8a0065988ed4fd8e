/*
 * Base for presenter-backed fragments: onCreate installs a presenter factory before the superclass
 * creates, the view comes from onBindLayoutId and goes to the subclass's onViewCreated, and
 * onResume schedules a one-time onDisplay callback after a delay. On resume it also creates its
 * own FinishActivityEvent and registers a listener that dismisses progress and destroys the
 * factory when the event fires. onDestroy cancels any pending display callback, destroys the
 * factory unless the activity is changing configuration, and unregisters from the event.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;
import com.zendador.nucleus.view.NucleusSupportFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public abstract class BaseFragment<P extends BasePresenter> extends NucleusSupportFragment<P> implements IBaseView {

    /**
     * Default wait in milliseconds before onDisplay, returned by onSetDisplayDelay.
     */
    protected final static long DISPLAY_DELAY = 500;

    private Disposable disposable;

    private FinishActivityEvent finishEvent;

    private ContextPresenterFactoryImpl<P> presenterFactory;

    /**
     * Guards the timer so only one display is scheduled until resetDisplay clears the flag.
     */
    private boolean isDisplayed = false;


    public BaseFragment() {
        // TAG comes from the runtime subclass name, so log lines identify the concrete fragment.
        this.TAG = this.getClass().getSimpleName();
        this.log("constructor");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.initPresenterFactory();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container is used only for layout params (attachToRoot is false); the root is kept in
        // mView for the superclass and for onViewCreated.
        this.mView = inflater.inflate(this.getLayoutId(), container, false);
        return this.mView;
    }

    /**
     * Final no-op, so subclasses set up views in onViewCreated(View) instead.
     */
    @Override
    @Deprecated
    protected final void initViews() {}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the stored mView, the same view just created, to the subclass hook.
        this.onViewCreated(this.mView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check keeps the listener registered once across repeated resumes. The event
        // comes from create, a fresh instance owned by this fragment, not the shared one from
        // FinishActivityEvent.get.
        if (this.isNeedFinishEvent() && null == this.finishEvent) {
            this.finishEvent = FinishActivityEvent.create();
            this.finishEvent.register(this, data -> {
                this.getUiHelper().dismissProgress();
                destroyPresenterFactory();
            });
        }

        // onDisplay fires on the main thread onSetDisplayDelay() ms (500 by default) after the first
        // resume. It fires again only after resetDisplay.
        if (!this.isDisplayed) {
            this.isDisplayed = true;
            // Observable.timer emits on RxJava's computation scheduler; observeOn moves onDisplay
            // to the main thread, and the Disposable is kept so resetDisplay can cancel it.
            this.disposable = Observable.timer(this.onSetDisplayDelay(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> this.onDisplay());
        }
    }

    /*
        Cancels a pending display callback so that onDisplay fires again on the next onResume.
     */
    protected void resetDisplay() {
        this.isDisplayed = false;
        if (null != this.disposable) {
            // An already disposed subscription is not disposed again; the field is cleared either
            // way.
            if (!this.disposable.isDisposed()) this.disposable.dispose();
            this.disposable = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The reflective reset runs only when androidx.fragment.app.FragmentManagerImpl cannot be
        // loaded; otherwise onDetach does nothing beyond super.
        boolean hasFragmentManagerImpl;
        try {
            Class.forName("androidx.fragment.app.FragmentManagerImpl");
            hasFragmentManagerImpl = true;
        }
        catch (ClassNotFoundException ignored) {
            hasFragmentManagerImpl = false;
        }
        if (!hasFragmentManagerImpl) {
            try {
                // Clears Fragment's private mChildFragmentManager field on this instance; if the
                // field does not exist or cannot be set, the error is rethrown as a
                // RuntimeException and onDetach fails.
                Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
                field.setAccessible(true);
                field.set(this, null);
            }
            catch (NoSuchFieldException ex) {
                throw new RuntimeException(ex);
            }
            catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here keeps onDisplay from running after destruction when the delay
        // has not yet passed.
        this.resetDisplay();
        this.destroyPresenterFactory();
        if (null != this.finishEvent) {
            this.finishEvent.unregister(this);
            this.finishEvent = null;
        }
    }

    @Override
    protected int getLayoutId() {return this.onBindLayoutId();}

    protected abstract int onBindLayoutId();

    protected abstract void onViewCreated(@NonNull View view);


    /**
     * Override to change the delay; it is read when the timer is scheduled, at resume time.
     */
    protected long onSetDisplayDelay() {return DISPLAY_DELAY;}

    protected abstract void onDisplay();


    //region ---------------- @Activity TAG ----------------

    protected void log(String content) {Logger.v("[%1s] %2s", this.TAG, content);}

    //endregion

    //region ---------------- @Presenter ----------------

    protected void initPresenterFactory() {
        // gainActivity supplies the context and super.getPresenterFactory the superclass's
        // factory, since this class's own getPresenterFactory returns the field, still null here.
        this.setPresenterFactory(this.presenterFactory = ContextPresenterFactoryImpl.create(super.gainActivity(), super.getPresenterFactory()));
    }

    protected void destroyPresenterFactory() {
        Activity activity = this.gainActivity();
        // Without an activity or a factory nothing is destroyed, and during a configuration change
        // the factory is kept. Called from onDestroy and from the finish-event listener; nulling
        // the field makes the later call return early.
        if ((null == activity) || (null == this.presenterFactory)) {return;}
        if (activity.isChangingConfigurations()) {return;}
        this.presenterFactory.destroy();
        this.presenterFactory = null;
    }

    @Override
    public ContextPresenterFactoryImpl<P> getPresenterFactory() {return this.presenterFactory;}

    //endregion

    //region ---------------- @IBaseView ----------------

    public boolean isNeedFinishEvent() {return true;}

    @Override
    public UiHelper getUiHelper() {
        ContextPresenterFactoryImpl<P> presenterFactory = getPresenterFactory();
        // A missing factory yields a new context-less UiHelper on every call.
        return (null == presenterFactory) ? new UiHelper(null) : presenterFactory.provideUiHelper();
    }

    //endregion

    //region ---------------- @General ----------------

    /**
     * 隐藏系统软键盘
     */
    protected void hideSoftInput() {
        DeviceManager.hideSoftInput(this.gainActivity());
    }

    /**
     * This method will be invoked when a fragment's back button is pressed
     */
    protected void onBackPressed() {
        // Let activity to handle any back presses here
        this.gainActivity().onBackPressed();
    }

    /**
     * 同 Activity
     * 执行 OnBackPressed 事件的调用
     */
    public void executeBackPressed() {
        // Posts only when the fragment has an activity; onBackPressed then runs through
        // UiHandler.runOnUiThread.
        if (null != this.gainActivity()) {
            UiHandler.runOnUiThread(this::onBackPressed);
        }
    }

    //endregion
}
