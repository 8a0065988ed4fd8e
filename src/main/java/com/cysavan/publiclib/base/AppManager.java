/*
 * Keeps an in-memory record of live activities as weak references, with the most recently added at
 * the front of a single shared list. Each activity registers itself in onCreate and removes itself
 * in onDestroy, and queries then read that list to find the current activity or an activity of a
 * given class. Teardown finishes every recorded activity, clears the list and, for exit, ends the
 * process.
 */
package com.cysavan.publiclib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class AppManager {

    /**
     * Weak references let a destroyed activity be garbage-collected even if removeActivity was
     * never called, so any entry may return null from get().
     */
    private final LinkedList<WeakReference<Activity>> mActivityList =
            new LinkedList<WeakReference<Activity>>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单例模式
     */
    public static AppManager getAppManager() {
        // Creates the instance lazily on first call, and every later call gets that same object
        // and list.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 当前应用程序是否位于前台，此时 Activity 栈里保存了有 Activity
     */
    public boolean isForeground() {
        // Counts cleared references too, so an entry whose activity was collected still makes this
        // return true until it is pruned.
        return !mActivityList.isEmpty();
    }

    /**
     * 添加 Activity 到堆栈 在Activity 的 onCreate 中 调用此方法
     *
     * @param activity activity 实例
     */
    public void addActivity(Activity activity) {
        if (activity == null)
            return;

        // Drops any existing entry for the same instance first, so re-adding an activity moves it
        // to the front and never leaves a duplicate.
        for (WeakReference<Activity> ref : mActivityList) {
            Activity act = ref.get();
            if (act != null && act == activity) {
                // Removing inside the for-each loop is only allowed because the break leaves the
                // loop before the iterator is used again.
                mActivityList.remove(ref);
                break;
            }
        }
        mActivityList.addFirst(new WeakReference<Activity>(activity));
    }

    /**
     * 从堆栈内删除指定 Activity 在 Activity 的 onDestroy 中 调用此方法
     *
     * @param activity activity 实例
     */
    public void removeActivity(Activity activity) {
        if (activity == null)
            return;

        Iterator<WeakReference<Activity>> ite = mActivityList.iterator();
        while (ite.hasNext()) {
            Activity act = ite.next().get();
            // Removes the given activity and also prunes every cleared reference it passes,
            // through the iterator so the removal is allowed mid-loop.
            if (act == null || act == activity) {
                ite.remove();
            }
        }
    }

    /**
     * Activity 是否存在于堆栈内
     */
    public Activity isActivityExistsInStack(
            Class<? extends Activity> activityClass) {
        Activity activity;
        for (WeakReference<Activity> ref : mActivityList) {
            activity = ref.get();
            // Matches only the exact class by name, so a subclass of activityClass is not found
            // here; the first match from the front, the newest, wins.
            if (activity != null && activity.getClass().getName().equals(activityClass.getName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 包括基类， 是否有这个Activity存在
     */
    public Activity isAssignableFromActivityExistsInStack(Class<? extends Activity> activityClass) {
        Activity activity;
        for (WeakReference<Activity> ref : mActivityList) {
            activity = ref.get();
            // Unlike the exact-name check, any activity whose class is activityClass or a subclass
            // of it matches.
            if (activity != null && activityClass.isAssignableFrom(activity.getClass())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 获取当前Activity（直接从堆栈最前端获取）
     *
     * @return Activity 注意：该方法可能会返回null
     */
    public Activity currentActivity() {

        if (mActivityList.size() > 0) {
            // Only the front entry is checked: if it is finishing or collected, null is returned
            // even when older live activities remain.
            Activity activity = mActivityList.getFirst().get();
            if (isActivityAlive(activity)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 得到最后一个Activity（最后一个被添加进堆栈中的）
     *
     * @return Activity 注意：该方法可能会返回null
     */
    public Activity getLastActivity() {
        if (mActivityList.size() > 0) {
            // Returns the front entry without the alive check, so it may be a finishing activity
            // or null.
            return mActivityList.getFirst().get();
        }
        return null;
    }

    public LinkedList<WeakReference<Activity>> getActivityList() {
        // Hands out the live list itself, so any change a caller makes alters this manager's
        // state.
        return mActivityList;
    }

    /**
     * Activity 是否存活
     */
    public boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activity.isFinishing() == false) {
                activity.finish();
            }
        }
    }


    public void finishAllActivities() {
        finishAllActivities(false);
    }

    public void finishAllActivities(boolean keepAnimation) {
        for (WeakReference<Activity> ref : mActivityList) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                if (!keepAnimation) {
                    // Passing 0, 0 removes the closing transition animation for each finished
                    // activity.
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
        // The list is emptied even for entries skipped as null or already finishing.
        mActivityList.clear();
    }

    /**
     * 应用程序退出
     */
    public void AppExit(Context context) {
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            // Exceptions along the way, such as a missing system service, are only printed, and
            // the process is then not exited.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
