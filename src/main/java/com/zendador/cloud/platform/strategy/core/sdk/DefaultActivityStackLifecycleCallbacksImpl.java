/*
 * Tracks started BaseCompatActivity, BaseActivity and DefaultSdkActivity instances in a stack so
 * they can all be closed when a FinishActivityEvent arrives. The constructor subscribes finishSdk
 * to that event. While the isFinishSdk flag is set, any activity that starts is finished at once
 * and the stack is left alone. finishSdk finishes each stacked activity and clears the stack.
 * About 300 ms later it finishes the last resumed activity and clears the flag on the main looper.
 * finishAllActivity and killProcess give a harder shutdown that also goes through
 * ActivityStackManager.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackLifecycleCallbacksImpl;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseCompatActivity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.tools.WatermarkManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSdkActivity;

import java.util.Stack;

public class DefaultActivityStackLifecycleCallbacksImpl extends ActivityStackLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    protected Handler handler;
    public Activity topActivity;
    public final Stack<Activity> STACK = new Stack<>();
    public DefaultActivityStackLifecycleCallbacksImpl(){
        // Drops any earlier registration for this instance before subscribing finishSdk, so the
        // event holds one handler for this object.
        FinishActivityEvent event = FinishActivityEvent.create();
        event.unregister(this);
        event.register(this, o->finishSdk());
    }

    private final WatermarkManager mWatermarkManager = WatermarkManager.create()
            .addRule(BaseActivity.class)
            .addRule(DefaultHomePageActivity.class);

    @Override
    public void onActivityStarted(Activity activity) {
        // During a finish pass, an activity that starts is closed straight away rather than being
        // pushed onto the stack.
        if (isFinishSdk) {
            finishSdkActivity(activity);
        } else {
            if (activity instanceof BaseCompatActivity
                    || activity instanceof BaseActivity
                    || activity instanceof DefaultSdkActivity) {
                // Removing before pushing moves a restarted activity to the top instead of leaving
                // two entries for it.
                remove(activity);
                try {
                    STACK.push(activity);
                } catch (Exception ex) {}
            }
        }

        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The last resumed activity is kept for getTopActivity and for the delayed step at the end
        // of finishSdk.
        this.topActivity = activity;

        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Skipping stack edits during a finish pass leaves STACK unchanged while finishSdk is
        // still working through it.
        if (!isFinishSdk) {
            if (activity instanceof BaseActivity || activity instanceof BaseCompatActivity || activity instanceof DefaultSdkActivity) {
                remove(activity);
            }
        }

        super.onActivityDestroyed(activity);
    }

    public Handler getHandler(){
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
    /**
     * Returning early while isFinishSdk is true is what lets finishSdk call removeActivity inside
     * its for-each over STACK without changing the Vector it iterates, which would otherwise throw
     * ConcurrentModificationException.
     */
    protected void remove(Activity activity){
        if (isFinishSdk) {
            return;
        }

        try {
            STACK.remove(activity);
        } catch (Exception ex){}
    }

    private volatile boolean isFinishSdk = false;
    /**
     * The synchronized flag check makes repeat events during a running pass return at once.
     */
    protected synchronized void finishSdk()
    {
        if (isFinishSdk) {
            return;
        }
        isFinishSdk = true;

        for (Activity ac : STACK){
            if(null == ac)
                continue;

            // Activities that are already finishing are only dropped from ActivityStackManager,
            // not finished again.
            if(!ac.isFinishing()) {
                boolean isFinished = finishSdkActivity(ac);
                if (isFinished) {
                    removeActivity(ac);
                }
            } else {
                removeActivity(ac);
            }
        }

        STACK.clear();

        // After 300 ms, closes whatever activity was last resumed, which may have appeared during
        // the pass, then turns tracking back on; a null topActivity matches no type and is
        // skipped.
        getHandler().postDelayed(() -> {
            finishSdkActivity(topActivity);
            isFinishSdk = false;
        }, 300);
    }

    public void removeActivity(Activity activity) {
        remove(activity);

        try {
            ActivityStackManager.getInstance().removeActivity(activity);
        } catch (Exception ex){}
    }

    /**
     * Returns true for any of the three SDK types even when isNeedFinishEvent is false and nothing
     * is closed, and false for other types or null; the first matching type wins.
     */
    public synchronized boolean finishSdkActivity(Activity activity){
        if (activity instanceof BaseCompatActivity) {
            BaseCompatActivity baseCompatActivity = (BaseCompatActivity) activity;
            if (baseCompatActivity.isNeedFinishEvent()) {
                baseCompatActivity.superFinish();
            }
            return true;
        } else if (activity instanceof DefaultSdkActivity) {
            DefaultSdkActivity defaultSdkActivity = (DefaultSdkActivity) activity;
            if (defaultSdkActivity.isNeedFinishEvent()) {
                defaultSdkActivity.superFinish();
            }
            return true;
        } else if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (baseActivity.isNeedFinishEvent()) {
                // BaseActivity closes through animinFinish, while the other two types use
                // superFinish.
                baseActivity.animinFinish();
            }
            return true;
        }

        return false;
    }

    /**
     * Asks ActivityStackManager to finish everything first; when no finish pass is running it also
     * calls plain finish on each stacked activity and drops pending handler work, including a
     * delayed finishSdk step.
     */
    public void finishAllActivity(){
        try {
            ActivityStackManager.getInstance().finishAllActivity();
        } catch (Exception ex){}

        if (isFinishSdk) {
            return;
        }

        for(Activity ac : STACK){
            if(null == ac)
                continue;

            if(!ac.isFinishing()) {
                ac.finish();
            }
        }

        STACK.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void killProcess(){
        // Finishes activities before ending the process so they get their finish calls first.
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }

    public Activity getTopActivity() {
        // Returns null when the last resumed activity is already finishing.
        if (topActivity == null || topActivity.isFinishing()) {
            return null;
        }

        return topActivity;
    }

}
