package com.zendador.cloud.platform.strategy.technician.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAssistantControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The ECU connect screen (assembly): the box's ECU is offered by series, model and protocol, and Diagnosis connects it. */
@RunWith(RobolectricTestRunner.class)
public class EcuConnectScreenTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("carBoxController", new DefaultCarBoxControllerImpl());
        }
    }

    @After
    public void releaseTheBox() {
        CarBoxManager box = CarBoxManager.getInstance();
        box.getEcuAction().disconnectEcu().execute();
        box.getAssistantAction().configBox("127.0.0.1", 1).execute();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void theBoxEcuIsOfferedAndDiagnosisConnectsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        System.setProperty("zendador.carbox.host", "127.0.0.1");
        new CarBoxStandIn().run();
        CarBoxManager.initialize(app);
        CarBoxManager box = CarBoxManager.getInstance();
        assertTrue(box.getAssistantAction().configBox(CarBoxManager.Connection.HOST, CarBoxManager.Connection.PORT).execute().enOK);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        // The data folder, as the SDK's start sets it: the connect records its data file there.
        FileTreeHelper.getInstance().init(new java.io.File(app.getFilesDir(), "rxd"));
        Knife.registerKnifeLoader(Loader.class);

        DefaultEcuConnectActivity screen = Robolectric.buildActivity(DefaultEcuConnectActivity.class).create().start().resume().visible().get();
        TextView protocol = screen.findViewById(R.id.ecu_connect_protocol_select);
        await(() -> protocol.getText().length() > 0);
        // The first level is the ECU kind (the SDK's tree of the box's ECUs), then the ECU, then its protocols.
        assertTrue(((TextView) screen.findViewById(R.id.ecu_connect_series_select)).getText().length() > 0);
        assertEquals("发动机", ((TextView) screen.findViewById(R.id.ecu_connect_model_select)).getText().toString());
        assertEquals("J1939", protocol.getText().toString());

        screen.findViewById(R.id.ecu_connect_diagnosis_button).performClick();
        await(() -> {
            DiagnoseEcuInfoCompat saved = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            return saved != null && "EDC17".equals(saved.getEcuModel());
        });
        DiagnoseEcuInfoCompat target = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        assertNotNull(target);
        assertEquals("EDC17", target.getEcuModel());
        assertTrue(box.getBasicInfoAction().readBasicInfo().execute().enOK);
    }
}
