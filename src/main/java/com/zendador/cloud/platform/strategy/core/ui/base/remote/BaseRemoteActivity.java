package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.os.Bundle;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A screen that follows the remote session: on creation it calls the display method of its side
 * and mode through {@link RemoteModeBridge}; in a session, back goes through
 * {@link #onRemoteBackMenu()}, and a registered finish chain runs before the screen closes.
 */
public abstract class BaseRemoteActivity<P extends DefaultPresenter, DM extends DataModel>
        extends DefaultFragmentActivity<P, DM> implements RemoteModeBridge.Display {

    private final RemoteModeBridge remoteModeBridge = new RemoteModeBridge(this);
    private Observable<?> finishObserverChain;
    private Disposable finishDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteModeBridge.onDisplay();
        if (remoteModeBridge.isRemoteMode()) {
            onRemoteNotifyForwarded();
            RemoteActivityFinishEvent.getInstance().register(this, v -> onExitRemote());
        }
    }

    /** The remote session ended (the remote screens are finished): the peer's messages are no longer heard. */
    public void onExitRemote() {
        remoteModeBridge.removeRemoteMessageListeners();
    }

    @Override
    protected void onDestroy() {
        remoteModeBridge.removeRemoteMessageListeners();
        if (null != finishDisposable) finishDisposable.dispose();
        super.onDestroy();
    }

    public RemoteModeBridge getRemoteModeBridge() {
        return remoteModeBridge;
    }

    /** The router name the class is registered under, or null. */
    protected String getRouterName() {
        RouterName name = getClass().getAnnotation(RouterName.class);
        return (null == name || name.value().length == 0) ? null : name.value()[0];
    }

    /** The chain runs when the screen is asked to finish; its first item closes the screen. */
    protected void registerFinishObserverChain(Observable<?> chain) {
        this.finishObserverChain = chain;
    }

    protected void unregisterRemoteMessageListeners() {
        remoteModeBridge.removeRemoteMessageListeners();
    }

    @Override
    public void onBackPressed() {
        if (remoteModeBridge.isRemoteMode()) onRemoteBackMenu();
        else super.onBackPressed();
    }

    @Override
    public void finish() {
        Observable<?> chain = finishObserverChain;
        if (null == chain || isFinishing()) {
            super.finish();
            return;
        }
        finishObserverChain = null;
        finishDisposable = chain.take(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> super.finish(), error -> super.finish());
    }

    /** Back in a remote session: closes the screen unless a subclass forwards the peer first. */
    protected void onRemoteBackMenu() {
        finish();
    }

    /** Called on creation in a remote session, to tell the peer that this screen is open. */
    public void onRemoteNotifyForwarded() {}
}
