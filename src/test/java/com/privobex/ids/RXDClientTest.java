package com.privobex.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.privobex.ids.action.RXDAction;
import com.privobex.ids.action.RXDActionExecutor;
import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.configuration.UserType;
import com.privobex.ids.helper.SDKRegDataHelper;
import com.zendador.cloud.platform.sdk.service.api.HeaderBuilder;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RXDClientTest {

    public static class NamedAction extends RXDAction {
        @ActionRequired("名称")
        String name;

        NamedAction(Context context) {
            super(context);
        }
    }

    public static class NamedExecutor extends RXDActionExecutor<NamedAction> {
        @Override
        protected String obtainActionName(NamedAction action) {
            return "named";
        }

        @Override
        protected Object doInBackground(NamedAction action) {
            return "ran " + action.name;
        }
    }

    @Test
    public void initRunsTheInitializersAndRegistersTheClient() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dataDir = new File(context.getFilesDir(), "rxd-data");
        RXDClientConfig config = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT).setDataDir(dataDir.getPath()).create())
                .setSupplierType(SupplierType.VEHICLE)
                .setModuleConfig(new ModuleConfig.Builder().create())
                .setProjectExtensionConfig(new ProjectExtensionConfig.Builder().create())
                .create();
        AtomicReference<Integer> code = new AtomicReference<>();
        RXDClient.getInstance().setNeedRegistered(false).setUserType(UserType.TECHNICIAN)
                .init(context, "app-1", code::set, config, null);

        assertEquals(Integer.valueOf(0), code.get());
        assertTrue(RXDClient.getInstance().isRegistered());
        assertSame(config, RXDClient.getInstance().getClientConfig());
        // env init: the box client config; file tree init: the data dir
        assertSame(context, BoxClientConfig.getInstance().getAppContext());
        assertEquals(EnvConfig.DEFAULT.getCarBoxTypes().size(), BoxClientConfig.getInstance().getCarBoxTypes().size());
        assertEquals(dataDir.getPath(), FileTreeHelper.getInstance().getRootDir().getPath());
        // network intercept init: the login token and app type go into each request's headers
        LoginInfoEntityPreferencesFactory.get().setToken("tok-9");
        SDKRegDataHelper.getInstance().saveAppType("truck");
        Map<String, String> headers = HeaderBuilder.getInstance().create();
        assertEquals("tok-9", headers.get("token"));
        assertEquals("truck", headers.get("appType"));
    }

    @Test
    public void anActionRunsThroughItsExecutorOnlyWithItsRequiredFields() throws Exception {
        RXDClient.registerAction(map -> map.put(NamedAction.class, NamedExecutor.class));
        NamedAction missing = new NamedAction(RuntimeEnvironment.getApplication());
        assertEquals("The required field [名称] cannot be null!", ((Exception) run(missing)).getMessage());
        NamedAction named = new NamedAction(RuntimeEnvironment.getApplication());
        named.name = "vin";
        assertEquals("ran vin", run(named));
    }

    private static Object run(RXDAction action) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        action.setCallback(result::set);
        RXDClient.startAction(action);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }
}
