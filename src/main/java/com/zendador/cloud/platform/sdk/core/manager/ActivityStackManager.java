/*
 * Process-wide registry of open activities, held in a static stack with the most recently added
 * activity on top. register hooks a lifecycle callback object into the Application. addActivity
 * and removeActivity maintain the stack, and the finish methods call finish on activities and drop
 * them from it. killProcess finishes every activity and then kills the current process.
 */
package com.zendador.cloud.platform.sdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import java.util.Arrays;
import java.util.Stack;
import java.util.Vector;

public class ActivityStackManager implements IActivityStackManager {

    private ActivityStackManager() {
    }


    public static ActivityStackManager getInstance() {
        // The holder class creates the single instance lazily on first call; the constructor is
        // private.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    }

    private static final Stack<Activity> ACTIVITY_STACK = new Stack<>();


    @Override
    public void register(Application application) {
        register(application, new ActivityStackLifecycleCallbacksImpl());
    }

    @Override
    public void register(Application application, ActivityStackLifecycleCallbacksImpl callback) {
        try {
            // Unregistering first keeps the same callback object from being registered twice when
            // register is called again with it.
            application.unregisterActivityLifecycleCallbacks(callback);
        } catch (Exception ignored) {

        }
        application.registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void addActivity(Activity activity) {
        try {
            // Removing any earlier entry first moves a re-added activity to the top instead of
            // listing it twice.
            ACTIVITY_STACK.remove(activity);
        } catch (Exception ignored) {
        }
        ACTIVITY_STACK.push(activity);

    }

    @Override
    public void removeActivity(Activity activity) {
        try {
            ACTIVITY_STACK.remove(activity);
        } catch (Exception ignored) {
        }
    }

    @Override
    public Activity getCurrentActivity() {
        try {
            // peek throws EmptyStackException on an empty stack; it is caught so that the result
            // is null.
            return ACTIVITY_STACK.peek();
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void finishCurrentActivity() {
        Activity activity = getCurrentActivity();
        finishActivity(activity);
    }

    @Override
    public void finishActivity(Activity activity) {
        // Activities already finishing are not finished again, but their entry is still removed.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        try {
            ACTIVITY_STACK.remove(activity);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void finishActivity(Class<? extends Activity>... activities) {
        if (activities != null && activities.length > 0) {
            // Matches are collected first, because finishActivity removes from the stack and must
            // not run while the stack is being iterated.
            Vector<Activity> removeActivities = new Stack<>();

            for (Activity activityStack : ACTIVITY_STACK) {
                if (activityStack != null) {
                    for (Class<? extends Activity> cls : activities) {
                        // Exact class match, so subclasses of a listed class are kept. A class
                        // listed twice adds the same activity twice, and the second finishActivity
                        // call then finds it already finishing.
                        if (cls != null && activityStack.getClass() == cls) {
                            removeActivities.add(activityStack);
                        }
                    }
                }
            }


            for (Activity activity : removeActivities) {
                finishActivity(activity);
            }


        }
    }

    @Override
    public void finishAllActivityByWhitelist(Class<? extends Activity>... whitelist) {
        // A null or empty whitelist finishes everything. For example, whitelist {A} on stack [A,
        // B, C] finishes B and C and keeps A.
        if (whitelist != null && whitelist.length > 0) {
            Vector<Activity> removeActivities = new Vector<>();
            for (Activity activityStack : ACTIVITY_STACK) {
                if (activityStack != null && !Arrays.asList(whitelist).contains(activityStack.getClass())) {
                    removeActivities.add(activityStack);
                }
            }
            for (Activity activity : removeActivities) {
                finishActivity(activity);
            }
        } else {
            finishAllActivity();
        }
    }

    @Override
    public void finishAllActivity() {
        // Iterates bottom to top and only requests finish, then clears the stack in one step
        // instead of removing entries during iteration.
        for (Activity activity : ACTIVITY_STACK) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        ACTIVITY_STACK.clear();
    }

    @Override
    public boolean isContainsActivity(Class<? extends Activity> cls) {
        for (Activity activity : ACTIVITY_STACK) {
            // Exact class match; a null class always yields false.
            if (activity != null
                    && cls != null
                    && activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getActivityCount() {
        return ACTIVITY_STACK.size();
    }

    @Override
    public void killProcess() {
        finishAllActivity();
        // Runs right after finishAllActivity has requested finishes, without waiting for them to
        // complete.
        Process.killProcess(Process.myPid());
    }
}
