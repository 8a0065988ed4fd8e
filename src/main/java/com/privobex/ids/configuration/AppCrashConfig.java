/*
 * Builds a crash-handling configuration and installs it into the shared
 * UncaughtExceptionHandlerImpl instance. The Builder setters fill one AppCrashConfig. create()
 * then prepares the crash folder, passes every setting to the handler, and registers the config
 * itself as the callback. On a crash that callback closes all activities tracked by
 * ForegroundCallbacks.
 */
package com.privobex.ids.configuration;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.sdk.core.crash.CrashApplicationHandler;
import com.zendador.cloud.platform.sdk.core.crash.UncaughtExceptionHandlerImpl;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity;

import java.io.File;

public class AppCrashConfig implements CrashApplicationHandler {
    public static final String CRASH_FILE_NAME = "crash";

    /**
     * Passed to the handler in create() and read again in uncaughtException, so set it before
     * calling create().
     */
    private Context context;
    /**
     * 是否调试状态
     */
    private boolean isEnable;
    /**
     * 是否支持闪退重启
     */
    private boolean isRestartApp;
    /**
     * 日志存放文件夹
     */
    private File crashDir;

    private AppCrashConfig() {

    }

    /**
     * Supplies the value that create() hands to the handler's setDebug.
     */
    protected boolean isEnable() {
        return isEnable;
    }

    /**
     * The handler calls this after a crash because create() registers this object through
     * setCrashApplicationHandler; it does nothing but finish the tracked activities.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ForegroundCallbacks.get(context).finishAllActivity();
    }

    public static final class Builder {
        private AppCrashConfig crashConfig;

        public Builder() {
            this.crashConfig = new AppCrashConfig();
        }

        /**
         * Copies the four fields into a new instance, so setters on this builder leave the source
         * config unchanged; the Context and File references themselves are shared.
         */
        public Builder(AppCrashConfig appCrashConfig) {
            this.crashConfig = new AppCrashConfig();
            this.crashConfig.context = appCrashConfig.context;
            this.crashConfig.isEnable = appCrashConfig.isEnable;
            this.crashConfig.isRestartApp = appCrashConfig.isRestartApp;
            this.crashConfig.crashDir = appCrashConfig.crashDir;
        }

        public Builder setContext(Context context) {
            crashConfig.context = context;
            return this;
        }

        public Builder setEnable(boolean enable) {
            crashConfig.isEnable = enable;
            return this;
        }

        public Builder setRestartApp(boolean restartApp) {
            crashConfig.isRestartApp = restartApp;
            return this;
        }

        public Builder setCrashDir(File crashDir) {
            crashConfig.crashDir = crashDir;
            return this;
        }

        /**
         * Returns the same instance this builder fills, so setter calls made after create() still
         * change it. Each call also runs init on the singleton handler again.
         */
        public AppCrashConfig create() {
            // A null folder skips this step and reaches the handler as null.
            if (null != crashConfig.crashDir && !crashConfig.crashDir.exists()) {
                crashConfig.crashDir.mkdirs();
            }
            UncaughtExceptionHandlerImpl.Builder handlerConfigBuilder = new UncaughtExceptionHandlerImpl.Builder()
                    .setContext(crashConfig.context)
                    .setRestartTime(1000L)//重启app时间
                    .setRestartActivityClass(getRestartActivityClass())//重启要加载的页面
                    .setRestartApp(crashConfig.isRestartApp)//是否支持闪退重启
                    .setDebug(crashConfig.isEnable())//是否保存日志文件(调试状态)
                    .setCrashFolder(crashConfig.crashDir)  //配置文件存储位置
                    .setCrashApplicationHandler(crashConfig);//崩溃后给外部监听（自定义崩溃处理回调）
            UncaughtExceptionHandlerImpl.getInstance().init(handlerConfigBuilder);
            return crashConfig;
        }

        //重启要加载的页面
        protected Class<? extends Activity> getRestartActivityClass() {
            // The handler starts this activity after the 1000 ms delay set in create().
            return DefaultSplashActivity.class;
        }
    }
}
