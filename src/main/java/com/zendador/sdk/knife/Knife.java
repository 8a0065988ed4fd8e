package com.zendador.sdk.knife;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zendador.sdk.knife.base.BaseKnifeLoader;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.utils.PackageUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

/**
 * Static entry point that forwards every call to both the controller wrapper and the module
 * wrapper.
 */
public final class Knife {

    /**
     * When set, every init rescans loader classes, whatever the app's debuggable flag says.
     */
    private static boolean sDebuggable = false;

    public static boolean debuggable() {
        return sDebuggable;
    }

    public static void openDebug() {
        sDebuggable = true;
    }

    public static void closeDebug() {
        sDebuggable = false;
    }

    /**
     * Synchronized so concurrent inits do not interleave; controllers are set up before modules.
     */
    public static synchronized void init(Context context) {
        // init controller
        ControllerSupportWrapper.init(context);

        // init module
        ModuleSupportWrapper.init(context);

        // The version is recorded once both scans are done, so that a new version rescans the
        // modules too (each scan caches its loaders for the next start of the same version).
        PackageUtils.updateVersion(context);
    }

    /**
     * A class implementing both loader types registers only as a controller because that check
     * comes first; null and other loader types are ignored.
     */
    public static synchronized <Loader extends BaseKnifeLoader> void registerKnifeLoader(Class<? extends Loader> loaderClass) {
        if (loaderClass == null) {
            return;
        }

        if (ControllerLoader.class.isAssignableFrom(loaderClass)) {
            ControllerSupportWrapper.register((Class<? extends ControllerLoader>) loaderClass);
        } else if (ModuleLoader.class.isAssignableFrom(loaderClass)) {
            ModuleSupportWrapper.register((Class<? extends ModuleLoader>) loaderClass);
        }
    }

    public static void inject(Object owner) {

        ControllerSupportWrapper.inject(owner);
        ModuleSupportWrapper.inject(owner);
    }

    public static boolean isAppInDebug(Context context) {
        // treated as debuggable when the application info cannot be read
        boolean debug = true;
        // Any exception here, such as a null context, leaves debug true, so init rescans instead
        // of reading the cache.
        try {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return debug;
    }
}
