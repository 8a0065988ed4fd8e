package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The expert finishes the remote task: the finish goes over the message line to the technician. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTaskFinishControllerTest {

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void theFinishReachesTheTechnician() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        new CarBoxStandIn().run();
        RemoteManager.getInstance();
        MinaClientManager.getInstance().start(app);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();

        AtomicReference<RemoteMessage> received = new AtomicReference<>();
        try (Socket technician = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT)) {
            Thread peer = new Thread(() -> {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(technician.getInputStream(), StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null; ) {
                        if (line.startsWith("{")) received.set(RemoteMessage.fromJson(line));
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            peer.setDaemon(true);
            peer.start();
            Thread.sleep(200);

            TaskFinishMsg msg = new TaskFinishMsg();
            msg.taskCode = "T-0042";
            msg.reason = "repaired";
            AtomicReference<TaskInfoDataModel> result = new AtomicReference<>();
            new DefaultTaskFinishControllerImpl().finish("T-0042", msg).execute(result::set);

            assertTrue(await(() -> result.get() != null && received.get() != null));
            assertTrue(result.get().isSuccessful());
            assertTrue(received.get().toJson(), "finish".equals(received.get().getMethod()) && received.get().toJson().contains("repaired"));
        } finally {
            MinaClientManager.getInstance().closeConnect();
        }
    }
}
