package com.privobex.fenretec_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.ids.configuration.UserType;
import com.privobex.ids.helper.SDKRegDataHelper;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.standin.DiagSdkEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.base.BaseKnifeOptions;
import com.zendador.sdk.knife.base.access.BaseSupportAccess;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK's tests: begin() leaves the SDK as the app's first action finds it (core client not registered,
 * nobody logged in, the route tables as Router.init loads them) with the box stand-in and the cloud stand-in's SDK
 * endpoints; init() runs the SDK's start;
 * end() closes the session's message line and remote client and releases the box, as the other tests expect (after a test
 * on a saved box type or an expert's session, the default box with the route tables and controllers it began with).
 * A test takes them as its rule: {@link #started()}, or {@link #begun()} where it runs the SDK's start itself.
 */
public final class FenreTecSdkSetup {
    private static BaseRemoteClientWrapper remoteClientBefore;
    private static Map<String, Object> controllersBefore;

    private FenreTecSdkSetup() {
    }

    /** A test's rule: begin() and the SDK's start before each test, end() after it. */
    public static TestRule started() {
        return rule(true);
    }

    /** A test's rule: begin() before each test (the SDK not started), end() after it. */
    public static TestRule begun() {
        return rule(false);
    }

    /** A rule for a test that registers controller loaders of its own: the controllers it began with are given back after it. */
    public static TestRule controllersKept() {
        return new ExternalResource() {
            private Map<String, Object> before;

            @Override
            protected void before() throws Exception {
                before = new HashMap<>(controllers());
            }

            @Override
            protected void after() {
                try {
                    controllers().clear();
                    controllers().putAll(before);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private static TestRule rule(boolean start) {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                begin();
                if (start) init();
            }

            @Override
            protected void after() {
                try {
                    end();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private static void begin() throws Exception {
        remoteClientBefore = BoxClientConfig.getInstance().getRemoteClientWrapper();
        // The core client is one per process and another test of this sandbox may have registered it.
        Field registered = com.privobex.ids.RXDClient.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.setBoolean(com.privobex.ids.RXDClient.getInstance(), false);
        // The two login-info factories (one store) keep the preferences of the application they were made
        // with, and each test has its own: both are made again for this one, as in a new process.
        for (Class<?> factory : new Class<?>[]{com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory.class,
                com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory.class}) {
            Field instance = factory.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ScreenWait.keepOpen();
        // The route tables register themselves once per process, when Router.init loads them, and other tests of
        // this sandbox register over them (a module's screen in another's place): they are loaded again, as in a new process.
        routeTables();
        controllersBefore = new HashMap<>(controllers());
        new CarBoxStandIn().run();
        DiagnosisCloudServer.get().run();
        DiagnosisCloudServer.get().reset();
        new DiagSdkEndpoints().run();
        FenreTecInfoUtil.get().isLogin = false;
    }

    /** The SDK's start as a technician (initializers, session, route tables, controllers); its result. */
    public static Object init() {
        Context app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> result = new AtomicReference<>();
        RXDClient.init(app, "app-7", UserType.TECHNICIAN, 8, 4, result::set);
        BoxJobs.await(() -> result.get() != null);
        return result.get();
    }

    /** The next screen the app started (waited for). */
    public static Intent nextScreen() {
        Intent[] next = new Intent[1];
        BoxJobs.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The route tables as Router.init loads them in a new process. */
    private static void routeTables() throws Exception {
        Field routes = Router.class.getDeclaredField("ROUTES");
        routes.setAccessible(true);
        ((Map<?, ?>) routes.get(null)).clear();
        Field tables = Router.class.getDeclaredField("INITIALIZERS");
        tables.setAccessible(true);
        for (String table : (String[]) tables.get(null)) {
            try {
                Router.register((RouterInitializer) Class.forName(Router.class.getPackage().getName() + "." + table).newInstance());
            } catch (ClassNotFoundException notInTheApp) {
                // that module is not part of this app
            }
        }
    }

    /** The controllers knife keeps by name. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> controllers() throws Exception {
        Method wrapper = ControllerSupportWrapper.class.getDeclaredMethod("getInstance");
        wrapper.setAccessible(true);
        Field options = BaseSupportAccess.class.getDeclaredField("mOptions");
        options.setAccessible(true);
        Field map = BaseKnifeOptions.class.getDeclaredField("mSupportMap");
        map.setAccessible(true);
        return (Map<String, Object>) map.get(options.get(wrapper.invoke(null)));
    }

    private static void end() throws Exception {
        // A test that saved a box type (a VHG box's start takes its routes and controllers) or ran an expert's session
        // (the expert's controllers) leaves the default box, the route tables of a new process, the controllers it
        // began with, a technician's client, no VHG's vehicle and no ECU connected.
        com.privobex.ids.RXDClient client = com.privobex.ids.RXDClient.getInstance();
        if (SDKRegDataHelper.getInstance().take(SDKRegDataHelper.DATA_BOX_TYPE) != null || client.getUserType() == UserType.EXPERT) {
            SDKRegDataHelper.getInstance().save(SDKRegDataHelper.DATA_BOX_TYPE, null);
            routeTables();
            controllers().clear();
            controllers().putAll(controllersBefore);
            VHGCacheManager.getInstance().setVehicleEntity(null);
            PreferenceSettings.getInstance().saveTargetInfo(DiagnoseEcuInfoCompat.class.getName(), null);
            client.setUserType(UserType.TECHNICIAN);
        }
        MinaClientManager mina = MinaClientManager.getInstance();
        BoxJobs.await(mina::isConnected);
        mina.stop(RuntimeEnvironment.getApplication());
        if (remoteClientBefore == null && BoxClientConfig.getInstance().getRemoteClientWrapper() != null) {
            BoxClientConfig.getInstance().getRemoteClientWrapper().onDestroy();
            BoxClientConfig.getInstance().setRemoteClientWrapper(null);
        }
        FenreTecInfoUtil.get().isLogin = false;
        // signed out (the login's current user settings too): a line connected later would sign the user in again
        UserInfoDataModelHelper.getInstance().get().setLoginInfo(null);
        UserInfoDataModelHelper.getInstance().get().setUserInfo(null);
        UserInfoDataModelHelper.getInstance().set(new UserInfoDataModel());
        DiagnosisBoxSetup.release();
    }
}
