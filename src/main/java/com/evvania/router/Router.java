package com.evvania.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evvania.router.annotation.RouterParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens activities by route name: "name", "name?k=v" or "scheme://name?k=v" (or an http link on the
 * set host whose path is the name). The parameters go into the intent as string extras, and
 * {@link #inject} sets them into the {@link RouterParam} fields of a page.
 */
public final class Router {

    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();
    private static String sScheme = "router";
    private static String sHttpHost;
    /**
     * The route tables of the modules; each registers itself when its class is loaded. The VHG technician's
     * table (the generic diagnosis names) is not here: RXDClient's RouterHelper loads it for a VHG box.
     */
    private static final String[] INITIALIZERS = {"core.CoreRouterInitializer", "sdk.SDKRouterInitializer",
            "technician.TechnicianRouterInitializer", "strategyauxiliarydiagnosis.StrategyAuxiliaryDiagnosisRouterInitializer",
            "strategycore.StrategyCoreRouterInitializer", "strategytechnician.StrategyTechnicianRouterInitializer"};

    private Router() {
    }

    public static synchronized void register(RouterInitializer initializer) {
        if (initializer != null) initializer.init(ROUTES);
    }

    /** Sets the scheme and loads the modules' route tables (those in the app). */
    public static void init(String scheme) {
        if (scheme != null && !scheme.isEmpty()) sScheme = scheme;
        for (String name : INITIALIZERS) {
            try {
                Class.forName(Router.class.getPackage().getName() + "." + name);
            } catch (ClassNotFoundException notInTheApp) {
                // that module is not part of this app
            }
        }
    }

    public static void setHttpHost(String host) {
        sHttpHost = host;
    }

    public static String getScheme() {
        return sScheme;
    }

    /** The activity of a route name, or null when no initializer registered it. */
    public static synchronized Class<? extends Activity> getActivityClass(String name) {
        return ROUTES.get(name);
    }

    /** The intent that opens the url, or null when the route is unknown. */
    public static Intent resolve(Context context, String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url.contains("://") ? url : sScheme + "://" + url);
        String name = uri.getAuthority();
        if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && sHttpHost != null
                && sHttpHost.equals(uri.getHost()) && uri.getPath() != null) {
            name = uri.getPath().replaceFirst("^/", "");
        }
        Class<? extends Activity> target = getActivityClass(name);
        if (target == null) return null;
        Intent intent = new Intent(context, target);
        for (String key : uri.getQueryParameterNames()) intent.putExtra(key, uri.getQueryParameter(key));
        return intent;
    }

    public static boolean startActivity(Context context, String url) {
        Intent intent = resolve(context, url);
        if (intent == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean startActivity(View view, String url) {
        return startActivity(view.getContext(), url);
    }

    public static void inject(Activity activity) {
        inject(activity, activity);
    }

    /** Sets the target's {@link RouterParam} fields from the activity's extras (the first key present). */
    public static void inject(Activity activity, Object target) {
        if (activity == null || target == null || activity.getIntent() == null) return;
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                RouterParam param = field.getAnnotation(RouterParam.class);
                if (param == null) continue;
                for (String key : param.value()) {
                    if (!extras.containsKey(key)) continue;
                    try {
                        field.setAccessible(true);
                        field.set(target, convert(extras.get(key), field.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) return value;
        String s = String.valueOf(value);
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        if (type == String.class) return s;
        return value;
    }
}
