/*
 * Helps keep-alive code check background-related permissions and open manufacturer settings
 * screens. initManufacturerType parses a manufacturer name into a ManufacturerType, or null if
 * parsing fails, and then builds the singleton, whose constructor picks a NavigateStrategy for
 * that type; most instance methods forward to that strategy. Because the strategy is fixed when
 * the singleton is created, a getInstance call made while manufacturerType is still null leaves
 * the helper on DefaultStrategy for good. The static overlay-permission and battery-optimization
 * checks need no instance.
 */
package com.drasarex.keeplive.util

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings

import com.drasarex.keeplive.strategy.CoolpadNavigateStrategy
import com.drasarex.keeplive.strategy.DefaultStrategy
import com.drasarex.keeplive.strategy.HuaweiNavigateStrategy
import com.drasarex.keeplive.strategy.LenovoNavigateStrategy
import com.drasarex.keeplive.strategy.LetvNavigateStrategy
import com.drasarex.keeplive.strategy.MeizuNavigateStrategy
import com.drasarex.keeplive.strategy.NavigateStrategy
import com.drasarex.keeplive.strategy.OnePlusNavigateStrategy
import com.drasarex.keeplive.strategy.OppoNavigateStrategy
import com.drasarex.keeplive.strategy.SamsungNavigateStrategy
import com.drasarex.keeplive.strategy.SmartisanNavigateStrategy
import com.drasarex.keeplive.strategy.VivoNavigateStrategy
import com.drasarex.keeplive.strategy.XiaomiNavigateStrategy
import com.drasarex.keeplive.strategy.ZteNavigateStrategy
import com.drasarex.keeplive.type.ManufacturerType

class PermissionHelper(context: Context) {
    @JvmField
    var context: Context = context
    /**
     * Chosen once during construction from the companion manufacturerType; assigning
     * manufacturerType later does not change it.
     */
    @JvmField
    var navigateStrategy: NavigateStrategy = getNavigateStrategy(context, manufacturerType)

    companion object {
        @JvmField
        var manufacturerType: ManufacturerType? = null
        // getInstance stores only context.applicationContext here, so the static reference does
        // not hold an Activity.
        @SuppressLint("StaticFieldLeak")
        @JvmField
        @Volatile
        var permissionHelper: PermissionHelper? = null

        @JvmStatic
        fun initManufacturerType(application: Application, manufacturer: String?) {
            try {
                // The !! throws for null and valueOf throws for a name with no matching constant;
                // both are caught and leave manufacturerType null. For example, "huawei" fails
                // because valueOf is case-sensitive, so DefaultStrategy is used.
                manufacturerType = ManufacturerType.valueOf(manufacturer!!)
            } catch (e: Exception) {
                e.printStackTrace()
                manufacturerType = null
            }
            // Builds the singleton right after the type is set so its strategy reflects this
            // manufacturer; if an instance already exists, it is returned unchanged.
            getInstance(application)
        }

        @JvmStatic
        fun getInstance(context: Context): PermissionHelper? {
            // Double-checked locking on the class object; the @Volatile field makes the instance
            // written inside the lock visible to the first, unlocked check.
            if (permissionHelper == null) {
                synchronized(PermissionHelper::class.java) {
                    if (permissionHelper == null) {
                        permissionHelper = PermissionHelper(context.applicationContext)
                    }
                }
            }
            return permissionHelper
        }

        /**
         * 判断App是否拥有悬浮窗权限
         * @param context 上下文
         * @return true:有悬浮窗权限 false:无悬浮窗权限
         */
        @JvmStatic
        fun checkFloatPermission(context: Context?): Boolean {
            // A null context reports no permission instead of throwing.
            if (context == null) return false
            var result = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0及以上
                val manager: AppOpsManager =
                    context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
                val value: Int = manager.checkOpNoThrow(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    Process.myUid(), context.packageName
                )
                // Access counts as granted if either canDrawOverlays or the app-op mode equal to
                // MODE_ALLOWED says so.
                result = Settings.canDrawOverlays(context) ||
                        value == AppOpsManager.MODE_ALLOWED
            } else {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                        //6.0-8.0
                        result = Settings.canDrawOverlays(context)
                    }
                    else -> {
                        //6.0以下，通过反射调用AppOpsManager.checkOp
                        try {
                            // Below API 23 the permission is read by reflection: the
                            // APP_OPS_SERVICE name is read from Context, the service is fetched,
                            // and checkOp is invoked with the calling UID and the package name. A
                            // result equal to MODE_ALLOWED means granted, and any exception leaves
                            // result false.
                            val cls = Class.forName("android.content.Context")
                            val declaredField = cls.getDeclaredField("APP_OPS_SERVICE")
                            declaredField.isAccessible = true
                            // APP_OPS_SERVICE is static, so the receiver passed to the field read
                            // is ignored; a non-String value ends the check with false.
                            val obj = declaredField[cls] as? String ?: return false
                            //得到这个obj后进行强制转化
                            val mAppOpsManager = cls.getMethod("getSystemService", String::class.java)
                                .invoke(context, obj)
                                ?: return false
                            val cls2 = Class.forName("android.app.AppOpsManager")
                            val declaredField2 = cls2.getDeclaredField("MODE_ALLOWED")
                            declaredField2.isAccessible = true
                            val checkOp = cls2.getMethod(
                                "checkOp", Int::class.java,
                                Int::class.java, String::class.java
                            )
                            val result1 = checkOp.invoke(
                                mAppOpsManager, 24, Binder.getCallingUid(),
                                context.packageName
                            )
                            // MODE_ALLOWED is also read reflectively and compared with the value
                            // checkOp returns; a non-Int return throws ClassCastException, which
                            // is caught and leaves false.
                            result = (result1 as Int) ==
                                    declaredField2.getInt(cls2)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return result
        }

        /**
         * 判断App是否加入电池白名单
         * @param context 上下文
         * @return true:已加白名单 false:未加白名单
         */
        @JvmStatic
        fun isIgnoringBatteryOptimizations(context: Context): Boolean {
            var isIgnoring = false
            // If the PowerManager is missing, the method returns false, the same answer as not
            // exempt.
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (powerManager != null) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.packageName)
            }
            return isIgnoring
        }
    }

    /**
     * Maps each listed ManufacturerType to its navigation strategy; null or any unlisted type
     * falls back to DefaultStrategy.
     */
    fun getNavigateStrategy(context: Context,
                            manufacturerType: ManufacturerType?): NavigateStrategy {
        if (manufacturerType == null) {
            return DefaultStrategy(context)
        }
        return when (manufacturerType) {
            ManufacturerType.HUAWEI -> HuaweiNavigateStrategy(context)
            ManufacturerType.VIVO -> VivoNavigateStrategy(context)
            ManufacturerType.OPPO -> OppoNavigateStrategy(context)
            ManufacturerType.XIAOMI -> XiaomiNavigateStrategy(context)
            ManufacturerType.MEIZU -> MeizuNavigateStrategy(context)
            ManufacturerType.SAMSUNG -> SamsungNavigateStrategy(context)
            ManufacturerType.LETV -> LetvNavigateStrategy(context)
            ManufacturerType.SMARTISAN -> SmartisanNavigateStrategy(context)
            ManufacturerType.LENOVO -> LenovoNavigateStrategy(context)
            ManufacturerType.COOLPAD -> CoolpadNavigateStrategy(context)
            ManufacturerType.ZTE -> ZteNavigateStrategy(context)
            ManufacturerType.ONEPLUS -> OnePlusNavigateStrategy(context)
            else -> DefaultStrategy(context)
        }
    }

    fun startTip(): String {
        return navigateStrategy.startTip()
    }

    /**
     * 是否已开启省电模式
     *
     * @return true：开启 false：关闭
     */
    fun isPowerSaveMode(): Boolean {
        var result = false
        val powerManager: PowerManager? = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = powerManager.isPowerSaveMode
        }
        return result
    }

    /**
     * 是否支持快速设置开启
     */
    fun supportQuickSetting(): Boolean {
        return navigateStrategy.supportQuickSetting()
    }

    /**
     * 是否有自启管理按钮
     */
    fun hasAutoStartMode(): Boolean {
        return navigateStrategy.hasAutoStartMode()
    }

    /**
     * 是否「后台运行」
     */
    fun hasBackgroundRunning(): Boolean {
        // True only when the strategy reports an auto-start screen and ManufacturerUtils also
        // reports background running.
        return navigateStrategy.hasAutoStartMode() && ManufacturerUtils.hasBackgroundRunning()
    }

    /**
     * 是否有省电管理界面
     */
    fun hasSavePowerMode(): Boolean {
        return navigateStrategy.hasSavePowerMode()
    }

    /**
     * 打开自启管理界面
     */
    fun openAutoStart(): Boolean {
        // The open methods forward to the strategy chosen at construction, so they target the
        // manufacturer that was set before the singleton was built.
        return navigateStrategy.openAutoStart()
    }

    /**
     * 打开所有已安装app列表
     */
    fun openSettingList(): Boolean {
        return navigateStrategy.openSettingList()
    }

    /**
     * 打开省电管理界面
     */
    fun openSavePower(): Boolean {
        return navigateStrategy.openSavePower()
    }
}
