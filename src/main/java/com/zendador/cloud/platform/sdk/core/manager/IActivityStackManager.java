/*
 * Contract for tracking open activities and finishing them singly, by class, by whitelist or all
 * at once, plus ending the process.
 */
package com.zendador.cloud.platform.sdk.core.manager;

import android.app.Activity;
import android.app.Application;

public interface IActivityStackManager {

    void register(Application application);

    void register(Application application, ActivityStackLifecycleCallbacksImpl callback);

    void addActivity(Activity activity);

    void removeActivity(Activity activity);

    Activity getCurrentActivity();

    void finishCurrentActivity();

    void finishActivity(Activity activity);

    void finishActivity(Class<? extends Activity>... activities);

    /**
     * In ActivityStackManager, a null or empty whitelist finishes every activity.
     */
    void finishAllActivityByWhitelist(Class<? extends Activity>... whitelist);

    void finishAllActivity();

    boolean isContainsActivity(Class<? extends Activity> cls);

    int getActivityCount();

    void killProcess();

}
