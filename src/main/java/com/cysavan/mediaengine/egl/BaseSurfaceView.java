package com.cysavan.mediaengine.egl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;

/**
 * A SurfaceView drawn on a render thread of its own: the surface's life is handed to that thread
 * (onSurfaceCreated, onSurfaceChanged, onSurfaceDestroyed, the last waited for), and messages sent
 * to mRenderHandler reach handleMessage there.
 */
public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Handler.Callback {
    private static final int MSG_SURFACE_CREATED = 1;
    private static final int MSG_SURFACE_CHANGED = 2;
    private static final int MSG_SURFACE_DESTROYED = 3;

    private HandlerThread renderThread;
    protected Handler mRenderHandler;

    public BaseSurfaceView(Context context) {
        this(context, null);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public abstract void onSurfaceCreated(SurfaceHolder holder);

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onSurfaceDestroyed();

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new HandlerThread(getClass().getSimpleName());
        renderThread.start();
        mRenderHandler = new Handler(renderThread.getLooper(), this);
        mRenderHandler.obtainMessage(MSG_SURFACE_CREATED, holder).sendToTarget();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mRenderHandler != null) {
            mRenderHandler.obtainMessage(MSG_SURFACE_CHANGED, width, height).sendToTarget();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRenderHandler == null) {
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        mRenderHandler.obtainMessage(MSG_SURFACE_DESTROYED, done).sendToTarget();
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRenderHandler = null;
        renderThread.quitSafely();
        renderThread = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SURFACE_CREATED:
                onSurfaceCreated((SurfaceHolder) msg.obj);
                return true;
            case MSG_SURFACE_CHANGED:
                onSurfaceChanged(msg.arg1, msg.arg2);
                return true;
            case MSG_SURFACE_DESTROYED:
                try {
                    onSurfaceDestroyed();
                } finally {
                    ((CountDownLatch) msg.obj).countDown();
                }
                return true;
            default:
                return false;
        }
    }
}
