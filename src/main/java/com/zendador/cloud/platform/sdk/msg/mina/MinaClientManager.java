/*
 * Gives the app one entry point to the Mina messaging client. It is a lazily created singleton
 * that forwards connect, send, status and listener calls to MinaClient.getInstance(). start reads
 * msg.properties, then initialises and connects the client on an io thread, and only after that
 * starts MinaService on the main thread. stop cancels a pending start, stops the service and
 * disconnects the client. The shared state is the MinaClient singleton, which both this class and
 * MinaService drive.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import android.content.Context;
import android.content.Intent;

import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class MinaClientManager {

    public static final String TAG = "ZendaDor-Mina";

    /**
     * Volatile so that the double-checked locking in getInstance never hands a partly constructed
     * instance to another thread.
     */
    private volatile static MinaClientManager mInstance;
    /** The start on its way (its connect on an io thread), which a stop cancels. */
    private Disposable starting;

    private MinaClientManager() {
    }

    public static MinaClientManager getInstance() {
        // The unlocked check skips synchronisation once the instance exists. The second check
        // inside the lock stops two racing first callers from each creating an instance.
        if (mInstance == null) {
            synchronized (MinaClientManager.class) {
                if (mInstance == null) {
                    mInstance = new MinaClientManager();
                }
            }
        }

        return mInstance;
    }


    public void setClientEventListener(final ClientEventListener clientEventListener) {
        MinaClient.getInstance().setClientEventListener(clientEventListener);
    }

    /**
     * Returns at once. MinaClient is initialised from msg.properties and connects once on an io
     * thread (the service's reconnect thread may be turned off by the app: MinaServiceAspect), and
     * MinaService is started on the main thread only after that. If reading the config or init
     * throws, the error is only printed and the service is never started.
     */
    public void start(final Context context) {
        starting = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                ConnectionConfig connectionConfig = MinaServerPropertiesHelper.createConnectionConfig(context);
                synchronized (MinaClient.getInstance()) {
                    // Checked under MinaClient's lock so that a start already disposed by stop
                    // skips init. If disposal comes after init, RxJava drops the emission and the
                    // service is not started.
                    if (emitter.isDisposed()) return;
                    MinaClient.getInstance().init(connectionConfig);
                }
                // The result is ignored, so the service starts whether or not this first attempt
                // succeeds, and its connection thread takes over retrying.
                MinaClient.getInstance().connect(false);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        startMinaService(context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures from reading msg.properties (for example a null Properties) or
                        // from init end here. start then finishes without starting the service and
                        // gives the caller no signal.
                        throwable.printStackTrace();
                    }
                });
    }

    public boolean connect() {
        return MinaClient.getInstance().connect(false);
    }

    public boolean isConnected() {
        return MinaClient.getInstance().isConnected();
    }

    public void closeConnect() {
        MinaClient.getInstance().closeConnect();
    }

    public void stop(Context context) {
        // Disposing first stops a start still on the io thread from initialising the client or
        // starting the service after this stop has run.
        if (starting != null) starting.dispose();
        stopMinaService(context);
        MinaClient.getInstance().disconnect();
    }

    public ConnectionConfig getConnectionConfig() {
        return MinaClient.getInstance().getConnectionConfig();
    }

    public boolean sendMessage(String msg) {
        return MinaClient.getInstance().sendMessage(msg);
    }

    private void startMinaService(Context context) {
        Intent intent = new Intent(context, MinaService.class);
        context.startService(intent);
    }

    private void stopMinaService(Context context) {
        Intent intent = new Intent(context, MinaService.class);
        context.stopService(intent);
    }
}
