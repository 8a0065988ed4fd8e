/* Stand-in for the uni-app host: hands out the application context of the running app. */
package io.dcloud.common.util;

import android.app.ActivityThread;
import android.content.Context;

public class ReflectUtils {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
