/*
 * Singleton lifecycle callback that tells listeners when the app moves between foreground and
 * background. A resume marks the app foreground at once and fires onForeground only on a change
 * from background. A pause schedules checkPaused 500 ms later, so if the next activity resumes
 * within that window the check is cancelled and no background event fires. The start and stop
 * counters answer isAppVisible. init creates the instance once and registers it with
 * ActivityStackManager.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundCallbacks extends DefaultActivityStackLifecycleCallbacksImpl {

    public static final String TAG = "ActivityLifecycle";
    private static ForegroundCallbacks INSTANCE;

    private volatile boolean foreground = false, paused = true;

    private volatile long start,stop;

    /**
     * Double-checked locking; later calls with any application return the existing instance.
     */
    public static ForegroundCallbacks init(Application application){
        if (INSTANCE == null) {
            synchronized (ForegroundCallbacks.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ForegroundCallbacks();

                    ActivityStackManager.getInstance().register(application ,INSTANCE);
                }
            }
        }

        return INSTANCE;
    }

    protected ForegroundCallbacks(){}

    public static ForegroundCallbacks get(Application application) {
        return init(application);
    }

    /**
     * A null context falls back to the application context from BoxClientConfig; if that is null
     * too, get() throws IllegalStateException unless init already ran.
     */
    public static ForegroundCallbacks get(Context ctx) {
        if(ctx == null) {
            ctx = BoxClientConfig.getInstance().getAppContext();
        } else {
            ctx = ctx.getApplicationContext();
        }

        if(ctx != null) {
            return init((Application) ctx);
        }

        return get();
    }

    public static ForegroundCallbacks get() {
        if (INSTANCE == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - invoke " +
                            "at least once with parameterised init/get");
        }
        return INSTANCE;
    }

    public boolean isForeground(){
        return foreground;
    }

    public boolean isAppVisible(){
        // Visible when more activities have started than stopped, e.g. start 3 and stop 2 gives
        // true.
        return start > stop;
    }

    public interface Listener {
        void onForeground();
        void onBackground();
    }

    public static final long CHECK_DELAY = 500;

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void addListener(Listener listener) {
        if(listener != null) {
            // Duplicates are ignored; the copy-on-write list lets callbacks iterate while
            // listeners are added or removed.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++start;

        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cancels a pending background check so moving between activities does not report
        // background.
        getHandler().removeCallbacks(checkPaused);

        boolean wasBackground = !foreground;
        foreground = true;
        paused = false;

        super.onActivityResumed(activity);

        if (wasBackground && listeners.size() > 0){
            for (Listener l : listeners) {
                try {
                    l.onForeground();
                } catch (Exception exc) {
                    Log.i(TAG, "onForeground() threw exception: " + exc.getLocalizedMessage(), exc);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        getHandler().removeCallbacks(checkPaused);

        super.onActivityPaused(activity);

        // The handler field is set here because getHandler was called just above.
        handler.postDelayed(checkPaused, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps stop from passing start, so the counters stay paired, e.g. after both are reset to
        // -1.
        if (stop < start) {
            ++stop;
        }

        super.onActivityStopped(activity);
    }

    private final Runnable checkPaused = () -> {
        // Fires only if no resume cleared paused during the delay.
        if (foreground && paused) {
            foreground = false;

            for (Listener l : listeners) {
                try {
                    l.onBackground();
                } catch (Exception exc) {
                    Log.i(TAG, "onBackground() threw exception: " + exc.getLocalizedMessage(), exc);
                }
            }
        }
    };

    @Override
    public void finishAllActivity(){
        super.finishAllActivity();

        foreground = false;

        // Resetting both counters to -1 makes isAppVisible false until the next start.
        start = -1;
        stop = -1;
    }
}
