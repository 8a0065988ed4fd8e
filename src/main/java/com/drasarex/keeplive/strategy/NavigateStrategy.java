/*
 * Base for per-manufacturer strategies that send the user to system screens where the app can be
 * allowed to auto-start, run in the background or get permissions. Subclasses supply three lists
 * of package/activity pairs and may override startTipId. The open methods pass those lists to
 * PermissionInternalUtils and, when it reports failure, fall back to the standard app details
 * screen or the system settings screen. Every method works on the context given to the
 * constructor. openSettingsDetail and openAndroidSettings return whether startActivity succeeded.
 */
package com.drasarex.keeplive.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import com.drasarex.hileiaps.R;
import com.drasarex.keeplive.util.AppUtil;
import com.drasarex.keeplive.util.ManufacturerUtils;
import com.drasarex.keeplive.util.PermissionInternalUtils;

import java.util.List;

/**
 * 跳转策略
 */
public abstract class NavigateStrategy {

    /**
     * 上下文
     */
    public final Context context;

    public NavigateStrategy(Context context) {
        this.context = context;
    }

    /**
     * 获取开启自启动的引导提示
     */
    public String startTip() {
        // The tip resource is used as a format string, and its argument is the app name from
        // AppUtil.getAppName.
        return String.format(
            context.getString(startTipId()),
            AppUtil.getAppName(context)
        );
    }

    /**
     * 获取开启自启动的引导提示的资源id
     */
    public int startTipId() {
        return R.string.auto_start_tip_default;
    }

    /**
     * 是否支持快速跳转设置
     */
    public boolean supportQuickSetting() {
        return hasAutoStartMode() || hasSavePowerMode();
    }

    /**
     * 是否有可用的自启动设置界面
     */
    public boolean hasAutoStartMode() {
        return PermissionInternalUtils.isAvailable(context, autoStartList());
    }

    /**
     * 是否有可用的省电设置界面，Android 6.0 及以上总是视为有
     */
    public boolean hasSavePowerMode() {
        // On API 23 and above this is always true whatever the list check gives, which also makes
        // supportQuickSetting always true there.
        return PermissionInternalUtils.isAvailable(context, savePowerList()) ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    }

    /**
     * 获取系统自启动列表
     */
    public abstract List<Pair<String, String>> autoStartList();

    /**
     * 获取应用程序设置列表
     * 这种情况如果找不到，会跳转应用详情设置界面
     */
    public abstract List<Pair<String, String>> settingList();

    /**
     * 获取系统省电列表
     * 这种情况如果找不到，Android 6.0 及以上会跳转相关的设置界面
     */
    public abstract List<Pair<String, String>> savePowerList();

    /**
     * 跳转到APP的应用详情设置界面
     */
    public final boolean openSettingsDetail() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws and the method returns
            // false.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 跳转到android系统设置的界面
     */
    public final boolean openAndroidSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean openAutoStart() {
        return PermissionInternalUtils.openQuickSettings(
            context, autoStartList()
        );
    }

    /**
     * 跳转到控制权限界面
     */
    public boolean openSettingList() {
        // 跳转控制权限界面
        if (settingList().isEmpty()) {
            // No candidates, as with DefaultStrategy, so the app details screen is opened without
            // asking PermissionInternalUtils.
            return openSettingsDetail();
        }

        if (PermissionInternalUtils.openSettings(
            context, settingList()
        )) {
            return true;
        }

        // 降级为应用程序详情界面
        return openSettingsDetail();
    }


    public boolean openSavePower() {
        // 跳转电池优化界面

        if (!PermissionInternalUtils.openQuickSettings(
            context, savePowerList()
        )) {
            // Below Android 6.0 nothing is opened after a failed quick-settings attempt, yet true
            // is still returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }

            // Vivo 跳转到系统设置界面
            if (ManufacturerUtils.isViVo()) {
                return openAndroidSettings();
            }

            return openSettingsDetail();

        }
        return true;
    }
}
