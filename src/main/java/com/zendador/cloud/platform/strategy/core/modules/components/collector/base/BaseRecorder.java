package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the recorders: their work runs off the caller's thread, one task after another in the
 * order asked (all recorders share the thread, so an operation is logged before its steps), and a
 * failing task is printed and dropped.
 */
public abstract class BaseRecorder {

    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "collector-recorder");
        thread.setDaemon(true);
        return thread;
    });

    protected void execute(Runnable task) {
        EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    protected Context getContext() {
        return BoxClientConfig.getInstance().getAppContext();
    }

    protected String getString(int resId, Object... formatArgs) {
        return getContext().getResources().getString(resId, formatArgs);
    }
}
