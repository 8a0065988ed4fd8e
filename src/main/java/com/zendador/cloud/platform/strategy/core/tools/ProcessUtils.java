/*
 * Resolves the current process name by trying three sources in order and returning the first
 * non-empty result. The first source is the process's /proc cmdline file. The second is the
 * ActivityManager's running-process list, matched by pid. The last is reflection into framework
 * fields of the Application. Each source reports failure as an empty string, which moves the
 * search to the next one, so the final result can still be empty.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {

    public static String getCurrentProcessName(Application application) {
        String processName = getCurrentProcessNameByFile();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getCurrentProcessNameByAms(application);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return getCurrentProcessNameByReflect(application);
    }


    private static String getCurrentProcessNameByFile() {
        try {
            // trim() below also strips the trailing NUL characters of this file, since it removes
            // every char at or below a space.
            File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // readLine returns null for an empty file; the exception that follows is caught below
            // and yields "".
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private static String getCurrentProcessNameByAms(Application application) {
        try {
            ActivityManager am = (ActivityManager) application.
                    getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return "";
            }

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            // With no list there can be no match, so it returns early.
            if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
                return "";
            }

            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                // Only the entry whose pid matches this process counts; a null name there lets the
                // loop go on.
                if (procInfo.pid == myPid) {
                    if (procInfo.processName != null) {
                        return procInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
        }

        // Reached on no match or on any swallowed exception, which makes the caller fall through
        // to reflection.
        return "";
    }


    private static String getCurrentProcessNameByReflect(Application application) {
        String processName = "";
        try {
            // Walks from the application to its loaded-apk object, then to the activity thread,
            // whose getProcessName gives the name; any missing field or method ends in the catch
            // and leaves "".
            Field loadedApkField = application.getClass().getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
            processName = (String) getProcessName.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }

}
