/*
 * Keeps the Mina client connected while the service runs, through one current ConnectionThread
 * that retries connect until it succeeds. Each startService call reaches startConnectionThread,
 * whose body runs only when MinaServiceAspect's around advice proceeds through
 * MinaService$AjcClosure1 into startConnectionThread_aroundBody0. That body and onDestroy share
 * mConnectionThread and mDestroyed under the service's own lock, so no thread is created after
 * destroy.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.privobex.fenretec_core.aop.MinaServiceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MinaService extends Service {

    private static final String TAG = "ZendaDor-Mina";

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join point describing startConnectionThread, which each call hands to the
     * aspect.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MinaService.java", MinaService.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "startConnectionThread",
                        "com.zendador.cloud.platform.sdk.msg.mina.MinaService", "", "", "", "void"), 62);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every startService call, so repeated starts replace the thread only when the
        // client is not connected.
        startConnectionThread();
        return super.onStartCommand(intent, flags, startId);
    }

    // The actual work runs through MinaServiceAspect's around advice
    private void startConnectionThread() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        MinaServiceAspect.aspectOf().startConnectionThread(
                new MinaService$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void startConnectionThread_aroundBody0(MinaService service, JoinPoint joinPoint) {
        synchronized (service) {
        // onDestroy sets this under the same lock, so any call arriving after destroy starts
        // nothing, including one from a retrying thread.
        if (service.mDestroyed) {
            return;
        }
        if (service.mConnectionThread != null) {
            // An existing thread is kept while the client is connected. Otherwise it is told to
            // stop and a fresh thread takes over, so a thread that calls this on itself ends up
            // replaced.
            if (!MinaClient.getInstance().isConnected()) {
                service.mConnectionThread.stopThread();
                service.mConnectionThread = null;
                service.mConnectionThread = service.new ConnectionThread(TAG);
                service.mConnectionThread.start();
            }
        } else {
            service.mConnectionThread = service.new ConnectionThread(TAG);
            service.mConnectionThread.start();
        }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            mDestroyed = true;
            if (mConnectionThread != null) {
                mConnectionThread.stopThread();
                mConnectionThread = null;
            }
        }
    }

    private ConnectionThread mConnectionThread;

    private boolean mDestroyed;

    class ConnectionThread extends HandlerThread {

        /**
         * Holds the result of the loop's last connect call; it stays false if the thread is
         * stopped before the first attempt.
         */
        boolean isConnection;

        /**
         * Volatile because stopThread writes it from another thread while the loop reads it.
         */
        volatile boolean isStopped;

        public ConnectionThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            // Retries until connect succeeds or the thread is stopped, and records the last result in isConnection.
            while (!isStopped && !(isConnection = MinaClient.getInstance().connect(false))) {
                // While the client still reports available, the loop waits the configured
                // reconnection time and retries. An interrupt ends the wait early and the loop
                // simply tries again.
                if (MinaClient.getInstance().isAvailable()) {
                    try {
                        Logger.e(TAG);
                        Logger.e("尝试重新连接");
                        Thread.sleep(MinaClient.getInstance().getConnectionConfig().getReconnectionWaitingTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                Logger.e(TAG);
                Logger.e("尝试重启Mina服务");
                // Otherwise the loop asks the service for a new thread through the aspect. Because
                // the client is not connected, this stops this thread and starts another, and this
                // one returns.
                startConnectionThread();
                return;
            }
            Logger.e(TAG);
            Logger.e("连接成功");
        }

        public void stopThread() {
            isStopped = true;
            // The loop runs inside onLooperPrepared, so quitting the looper alone does not end it;
            // isStopped does, once any sleep in progress has finished. quitSafely is used from API
            // 18 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.getLooper().quitSafely();
            } else {
                this.getLooper().quit();
            }
        }
    }
}
