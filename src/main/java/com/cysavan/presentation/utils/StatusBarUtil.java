/*
 * Adjusts an Activity's or Window's status bar, making it transparent or coloured and switching
 * its icons between dark and light. For the icons, RomUtils reports one of three ROM types, which
 * selects one of three routes: vendor extra flags set through reflection, a vendor field in the
 * window's layout params set through reflection, or the platform's system UI visibility flags. The
 * Activity route caches the ROM type in a static field. Reflection failures are swallowed and
 * leave the bar unchanged.
 */
package com.cysavan.presentation.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Cached ROM type, where -1 means not yet queried; only the Activity overload of
     * setLightStatusBar reads and fills it.
     */
    private static int device_firm = -1;

    /**
     * 透明状态栏
     */
    public static void transparencyBar(Activity activity) {
        // The translucent flag is cleared because setStatusBarColor has no effect while it is set.
        // The layout flags then let content draw under the transparent bar. KitKat only offers the
        // translucent flag, and older versions are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        // colorId is a colour resource id resolved through the Activity's resources. KitKat has no
        // status bar colour call, so the bar is made translucent and SystemBarTintManager draws
        // the colour behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transparencyBar(activity);
            SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(colorId);//通知栏所需颜色
        }
    }

    /**
     * 设置MIUI系统状态栏亮色样式
     *
     * @param dark
     *      true为黑色
     *      false为白色
     */
    private static void MIUISetStatusBarLightMode(Object object, boolean dark) {
        // Only an Activity or a Window is handled; any other object leaves window null and nothing
        // happens.
        Window window = null;
        if (object instanceof Activity) {
            window = ((Activity) object).getWindow();
        } else if (object instanceof Window) {
            window = (Window) object;
        }
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // Reads the vendor dark-mode bit from a hidden class and calls the window's
                // setExtraFlags(value, mask). Passing the bit as value sets it, while passing 0
                // with the bit as mask clears only that bit. Devices lacking these members throw
                // into the empty catch.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // android6.0，MIUI升级可以修改状态栏字体颜色
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && RomUtils.isMiUIV7OrAbove()) {
                    // On Android 6.0 and up with the newer ROM version, the platform
                    // light-status-bar flag is applied too. This replaces all of the decor view's
                    // system UI flags.
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置状态栏字体白色或黑色
     *
     * @param dark
     *      true为黑色
     *      false为白色
     */
    public static void setLightStatusBar(Activity activity, boolean dark, boolean decor) {
        // Below Android 6.0 nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // RomUtils is asked only on the first call; later calls reuse the cached type.
        if (device_firm == -1) {
            device_firm = RomUtils.getLightStatusBarAvailableRomType();
        }
        // 1: MIUI, 2: Flyme, 3: 其他
        switch (device_firm) {
            case 1:
                MIUISetStatusBarLightMode(activity, dark);
                break;
            // The check is strictly greater than 6.0, so 6.0 itself takes the layout-params route
            // and 7.0 onward the platform flags.
            case 2:
                //高于6.0使用原生方法，否则使用Flyme方法
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    setAndroidNativeLightStatusBar(activity, dark, decor);
                } else {
                    setFlymeLightStatusBar(activity, dark);
                }
                break;
            case 3:
                setAndroidNativeLightStatusBar(activity, dark, decor);
                break;
            // Any other ROM type changes nothing.
            default:
        }

    }
    /**
     * Same dispatch for a bare Window, but it runs from KitKat up and queries RomUtils on every
     * call instead of using the cache.
     */
    public static void setLightStatusBar(Window window, boolean dark, boolean decor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // 1: MIUI, 2: Flyme, 3: 其他
        switch (RomUtils.getLightStatusBarAvailableRomType()) {
            case 1:
                MIUISetStatusBarLightMode(window, dark);
                break;
            case 2:
                //高于6.0使用原生方法，否则使用Flyme方法
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    setAndroidNativeLightStatusBar(window, dark, decor);
                } else {
                    setFlymeLightStatusBar(window, dark);
                }
                break;
            case 3:
                setAndroidNativeLightStatusBar(window, dark, decor);
                break;
            default:
        }
    }

    /**
     * 设置Flyme状态栏字体亮色或暗色
     *
     * @param dark true表示暗色
     */
    private static boolean setFlymeLightStatusBar(Object object, boolean dark) {
        // Returns true only when every reflective step succeeded; the callers here ignore the
        // result.
        Window window = null;
        if (object instanceof Activity) {
            window = ((Activity) object).getWindow();
        } else if (object instanceof Window) {
            window = (Window) object;
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark-icon bit is a static field, hence the null receiver, while the flags
                // belong to these params. Only that bit changes: flags 5 with bit 2 become 7 for
                // dark and stay 5 for light.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Editing the params object has no effect until it is handed back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置原生系统状态栏颜色字体
     * @param dark
     *      true为黑色
     *      false为白色
     */
    private static void setAndroidNativeLightStatusBar(Object object, boolean dark, boolean decor) {
        // setSystemUiVisibility replaces the whole flag set, so flags set earlier, e.g. by
        // transparencyBar, are lost unless repeated here. The decor flag keeps LAYOUT_FULLSCREEN
        // so content stays drawn under the bar.
        View decorView = null;
        if (object instanceof Activity) {
            decorView = ((Activity) object).getWindow().getDecorView();
        } else if (object instanceof Window) {
            decorView = ((Window) object).getDecorView();
        }
        if (decorView != null) {
            if (dark) {
                if (decor) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (decor) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }


    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's internal status bar height resource id by reflection and
        // converts it to pixels for this context. Any failure is printed and 0 is returned.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
