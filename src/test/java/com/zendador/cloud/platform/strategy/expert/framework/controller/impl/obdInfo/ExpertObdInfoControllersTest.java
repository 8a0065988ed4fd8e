package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.After;
import org.junit.Before;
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

/**
 * The expert's OBD info controllers call the technician's side over the message line (the box
 * stand-in's) and give their model once the technician answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertObdInfoControllersTest {

    /** The technician's side: answers every call that waits for an answer. */
    private final List<RemoteMessage> calls = new CopyOnWriteArrayList<>();
    private Socket technician;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        PreferenceSettingsManager.init(app, new PreferenceParserImpl());
        BoxClientConfig.getInstance().setAppContext(app).setEnabledSecurityRole(false);
        new CarBoxStandIn().run();
        RemoteManager.getInstance();
        MinaClientManager.getInstance().start(app);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        ConversationFactory.ConversationGenerator.create().withReceiver("Technician@t1").remote();

        technician = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT);
        BufferedReader in = new BufferedReader(new InputStreamReader(technician.getInputStream(), StandardCharsets.UTF_8));
        Writer out = new OutputStreamWriter(technician.getOutputStream(), StandardCharsets.UTF_8);
        // a keep-alive answered: the message line knows this peer before the expert's first call
        out.write("0x11\n");
        out.flush();
        while (!"0x12".equals(in.readLine())) { }
        Thread peer = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("{")) continue;
                    RemoteMessage call = RemoteMessage.fromJson(line);
                    calls.add(call);
                    if (call.isNeedCallback()) {
                        out.write(call.createReply().toJson() + "\n");
                        out.flush();
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        peer.setDaemon(true);
        peer.start();
    }

    @After
    public void tearDown() throws Exception {
        technician.close();
        MinaClientManager.getInstance().closeConnect();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private RemoteMessage call(String method) {
        for (RemoteMessage m : calls) if (method.equals(m.getMethod()) || method.equals(m.getOperation())) return m;
        return null;
    }

    @Test
    public void theMenuListComesOnceTheTechnicianAnswered() throws Exception {
        AtomicReference<DefaultOBDInfoDataModel> result = new AtomicReference<>();
        new DefaultOBDInfoController().loadMenuList().execute(result::set);

        assertTrue(await(() -> result.get() != null));
        assertNotNull(call("loadMenuList"));
    }

    @Test
    public void aReadGoesWithItsReadMethodAndComesBackAnswered() throws Exception {
        DefaultOBDInfoBaseControllerImpl controller = new DefaultOBDInfoBaseControllerImpl();
        controller.$model().setReadMethod(OBDInfoKey.ReadMethod.LOOP);
        AtomicReference<DefaultOBDInfoBaseDataModel> result = new AtomicReference<>();
        controller.read().execute(result::set);

        assertTrue(await(() -> result.get() != null));
        RemoteMessage read = call("read");
        assertNotNull(read);
        assertTrue(read.toJson(), read.toJson().contains("LOOP"));
    }

    @Test
    public void theDtcTypesAreAskedForAfresh() throws Exception {
        DefaultOBDInfoDtcControllerImpl controller = new DefaultOBDInfoDtcControllerImpl();
        AtomicReference<DefaultOBDInfoDtcDataModel> result = new AtomicReference<>();
        controller.initDtcType().execute(result::set);

        assertTrue(await(() -> result.get() != null));
        assertNotNull(call("initDtcType"));
        assertEquals(0, result.get().getDtcTypes().size());
    }
}
