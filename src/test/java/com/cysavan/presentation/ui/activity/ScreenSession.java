package com.cysavan.presentation.ui.activity;

import static com.cysavan.hileiaps.manager.HiLeiPSKitTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cysavan.hileiaps.manager.HiLeiPSKit;
import com.cysavan.hileiaps.manager.MiriRenPSReal;
import com.cysavan.hileiaps.manager.data.Caller;
import com.cysavan.hileiaps.manager.enums.PSState;
import com.cysavan.hileiaps.server.AssistServer;
import com.cysavan.hileiaps.service.CallingMessageService;
import com.cysavan.hileiaps.service.KeepSDKService;
import com.cysavan.presentation.navigation.DefaultEngine;
import com.cysavan.publiclib.bgstart.impl.BgStart;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * The SDK as the host app runs it for a screen test: installed against the server stand-in with the
 * presentation's navigator, started as a user; close() undoes its process-wide state through the
 * SDK's own calls (as CallingActivityTest does), so that later test classes install it afresh.
 */
final class ScreenSession {
    final AssistServer server = new AssistServer();
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ServiceController<KeepSDKService> keep;
    private ServiceController<CallingMessageService> messages;

    ScreenSession() throws java.io.IOException {
        int port = server.start(0);
        server.addApp("ps-demo", "ps-secret");
        server.addUser("1001", "Ann", "pw-ann");
        server.addUser("1002", "Bob", "pw-bob");
        server.addUser("1003", "Cid", "pw-cid");
        Application app = RuntimeEnvironment.getApplication();
        // an SDK another class left installed is undone first, with this application as its context
        if (MiriRenPSReal.INSTANCE.isInit()) {
            LeiaBoxUtils.init(app);
            HiLeiPSKit.unit();
        }
        new HiLeiPSKit.Builder(app)
                .serverUrl("127.0.0.1", String.valueOf(port), "30177", "http")
                .appKeyAndSecret("ps-demo", "ps-secret")
                .customNavigatorEngine(DefaultEngine.getInstance())
                .build();
    }

    /** The next screen the app started, once it is of the given class. */
    static Intent started(Class<?> screen) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found.set(i);
            }
            return found.get() != null;
        });
        assertNotNull(screen.getSimpleName() + " not started", found.get());
        return found.get();
    }

    <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(0, screen);
        return screen.setup().get();
    }

    /** Starts the SDK as this user from a host screen, with the services it starts run as Android would. */
    void start(String no, String password) throws InterruptedException {
        Activity host = open(Robolectric.buildActivity(Activity.class));
        AtomicReference<Object> result = new AtomicReference<>();
        HiLeiPSKit.start(host, new Caller("", "", no, password, ""),
                () -> { result.set("ok"); return Unit.INSTANCE; }, e -> { result.set(e); return Unit.INSTANCE; });
        assertTrue(result.get() + " " + HiLeiPSKit.getState(), waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            if (name.equals(KeepSDKService.class.getName())) keep = Robolectric.buildService(KeepSDKService.class, service).create().startCommand(0, 1);
            else if (name.equals(CallingMessageService.class.getName())) messages = Robolectric.buildService(CallingMessageService.class, service).create().startCommand(0, 1);
        }
    }

    void close() throws Exception {
        BgStart.getInstance().removeCheckCallbacks();
        HiLeiPSKit.stop();
        waitFor(() -> HiLeiPSKit.getState().compareTo(PSState.MainStopped) <= 0);
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
        if (keep != null) keep.destroy();
        if (messages != null) messages.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        HiLeiPSKit.unit();
        server.stop();
    }
}
