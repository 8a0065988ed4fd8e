package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The expert opens and closes the technician's CAN channel over the message line; leaving is refused while it is open. */
@RunWith(RobolectricTestRunner.class)
public class ExpertCanBusControllerTest {

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static CanBusDataModel run(DataModelObservable<CanBusDataModel> call) throws InterruptedException {
        AtomicReference<CanBusDataModel> result = new AtomicReference<>();
        call.execute(result::set);
        assertTrue(await(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void theChannelIsOpenedAndClosedOnTheTechniciansSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        new CarBoxStandIn().run();
        RemoteManager.getInstance();
        MinaClientManager.getInstance().start(app);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();

        List<RemoteMessage> calls = new CopyOnWriteArrayList<>();
        try (Socket technician = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT)) {
            Thread peer = new Thread(() -> {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(technician.getInputStream(), StandardCharsets.UTF_8));
                    Writer out = new OutputStreamWriter(technician.getOutputStream(), StandardCharsets.UTF_8);
                    for (String line; (line = in.readLine()) != null; ) {
                        if (!line.startsWith("{")) continue;
                        RemoteMessage call = RemoteMessage.fromJson(line);
                        calls.add(call);
                        out.write(call.createReply(Collections.singletonMap("successful", true)).toJson() + "\n");
                        out.flush();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            peer.setDaemon(true);
            peer.start();
            Thread.sleep(200);

            DefaultCanBusControllerImpl controller = new DefaultCanBusControllerImpl();
            CanBusDataModel model = run(controller.openCanChannel(CanBusType.Channel.values()[0], CanBusType.Baud.values()[0]));
            assertTrue(model.isOpened());
            assertNotNull(calls.get(0).toJson(), calls.get(0).toJson().contains("openCanChannel") ? calls.get(0) : null);
            assertFalse(run(controller.prepareReturn()).isSuccessful());

            model = run(controller.closeCanChannel());
            assertFalse(model.isOpened());
            assertTrue(run(controller.prepareReturn()).isSuccessful());
        } finally {
            MinaClientManager.getInstance().closeConnect();
        }
    }
}
