package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import static org.junit.Assert.assertFalse;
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
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The expert's remote controller: accepting puts the expert in remote mode once the technician has the new status; cancelling ends it. */
@RunWith(RobolectricTestRunner.class)
public class ExpertRemoteControllerTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("loginController", new DefaultUserInfoControllerImpl());
            options.addSupport("assistantController", new DefaultAssistantControllerImpl());
            options.addSupport("taskCancelController", new DefaultTaskCancelControllerImpl());
            options.addSupport("remoteController", new DefaultRemoteControllerImpl());
        }
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void acceptingAndCancellingTheRemoteAssistance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        Knife.registerKnifeLoader(Loader.class);
        new CarBoxStandIn().run();
        RemoteManager.getInstance();
        MinaClientManager.getInstance().start(app);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();
        RemoteAgency.getInstance().setRemoteMode(false);

        List<RemoteMessage> received = new CopyOnWriteArrayList<>();
        try (Socket technician = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT)) {
            Thread peer = new Thread(() -> {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(technician.getInputStream(), StandardCharsets.UTF_8));
                    Writer out = new OutputStreamWriter(technician.getOutputStream(), StandardCharsets.UTF_8);
                    for (String line; (line = in.readLine()) != null; ) {
                        if (!line.startsWith("{")) continue;
                        RemoteMessage call = RemoteMessage.fromJson(line);
                        received.add(call);
                        ResponseMsg ok = new ResponseMsg();
                        ok.code = 0;
                        out.write(call.createReply(ok).toJson() + "\n");
                        out.flush();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            peer.setDaemon(true);
            peer.start();
            Thread.sleep(200);

            DefaultRemoteControllerImpl controller = (DefaultRemoteControllerImpl) ControllerSupportWrapper.getController("remoteController");
            AtomicReference<RemoteDataModel> accepted = new AtomicReference<>();
            controller.acceptRemote().execute(accepted::set);
            assertTrue(await(() -> accepted.get() != null));
            assertTrue(accepted.get().<DataModel>getResult().isSuccessful());
            assertTrue(RemoteAgency.getInstance().isRemoteMode());
            assertTrue(received.toString(), "updateStatus".equals(received.get(0).getMethod()));

            AtomicReference<RemoteDataModel> cancelled = new AtomicReference<>();
            controller.cancelTask("no signal").execute(cancelled::set);
            assertTrue(await(() -> cancelled.get() != null));
            assertTrue(cancelled.get().<DataModel>getResult().isSuccessful());
            assertFalse(RemoteAgency.getInstance().isRemoteMode());
            assertTrue(await(() -> received.size() == 2));
            assertTrue(received.get(1).toJson(), received.get(1).toJson().contains("no signal"));
        } finally {
            MinaClientManager.getInstance().closeConnect();
        }
    }
}
