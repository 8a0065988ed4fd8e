package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the diagnosis job tests share: the platform set up, the box stand-in configured (and its first ECU connected), the wait on the main looper. */
public final class BoxJobs {
    private BoxJobs() {
    }

    /** The platform as the SDK's start sets it up: the SDK and the settings store initialized, the client config given the app; that config. */
    public static BoxClientConfig platform(Application app) {
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        return BoxClientConfig.getInstance().setAppContext(app);
    }

    /** Starts the box stand-in on this machine and configures the box; with {@code ecu}, connects its first ECU too. */
    public static CarBoxManager connect(Application app, boolean ecu) {
        System.setProperty("zendador.carbox.host", "127.0.0.1");
        ScreenWait.keepOpen();
        new CarBoxStandIn().run();
        CarBoxManager.initialize(app);
        CarBoxManager box = CarBoxManager.getInstance();
        assertTrue(box.getAssistantAction().configBox(CarBoxManager.Connection.HOST, CarBoxManager.Connection.PORT).execute().enOK);
        if (ecu) {
            assertTrue(box.getEcuAction().connectEcu(box.getEcuAction().searchEcu("").execute().infos.get(0).ecuModel, 1).execute().enOK);
        }
        return box;
    }

    /** Leaves the box as other tests expect it: the test's screens closed, no ECU connected, no box configured. */
    public static void release() {
        ScreenWait.closeOpen();
        CarBoxManager box = CarBoxManager.getInstance();
        box.getEcuAction().disconnectEcu().execute();
        box.getAssistantAction().configBox("127.0.0.1", 1).execute();
    }

    /** Runs the main looper until {@code done} holds, for ten seconds at the most; whether it held (asked no more once it did). */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        return done.getAsBoolean();
    }

    /** Runs a controller's call and waits for the model it gives (null when none came). */
    public static <M> M await(DataModelObservable<M> call) {
        AtomicReference<M> result = new AtomicReference<>();
        call.execute(result::set);
        await(() -> result.get() != null);
        return result.get();
    }
}
