package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.UserType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.RemoteClientStartTest;
import com.zendador.cloud.platform.strategy.expert.TechnicianLine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The remote call screen: the expert's incoming call is answered, the technician's running assistance is cancelled, through the remote client. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRemoteCallActivityTest {

    private final List<RemoteMessage> received = new CopyOnWriteArrayList<>();
    private Socket peer;

    @After
    public void stop() throws Exception {
        if (peer != null) peer.close();
        RemoteClientStartTest.endClient();
        RemoteAgency.getInstance().setRemoteMode(false);
        RemoteAgency.getInstance().setRemoteCall(false);
        // the role the session saved stays in the settings: the later classes' screens run as a technician's
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
    }

    /** Starts the session of the user type on the message line, with the peer's app (of that client type and user) signed in on the line; it answers none of these calls. */
    private Writer startSession(UserType userType, ClientType peerType, String peerUser) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RemoteClientStartTest.initClient(userType);
        // No call, hand-over or meeting left from an earlier session.
        RemoteAgency agency = RemoteAgency.getInstance();
        agency.setRemoteCall(false);
        agency.setRemoteTransfer(false);
        agency.setRemoteInvite(false);
        agency.setRemoteReplaceHost(false);
        agency.setRemoteMeetingMode(false);
        // The app runs in the foreground (the call notification asks; Robolectric lists no process after an earlier test).
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // The ring tone (the stand-in player knows no media of its own).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        RXDClient.getInstance().startup();
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));

        peer = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT);
        Writer out = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
        // a keep-alive answered: the message line knows this peer, signed in, before the app's first message
        out.write(TechnicianLine.signIn(peerType, peerUser) + "\n");
        out.write("0x11\n");
        out.flush();
        while (!"0x12".equals(in.readLine())) { }
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("{")) continue;
                    received.add(RemoteMessage.fromJson(line));
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        reader.setDaemon(true);
        reader.start();
        return out;
    }

    /** Opens the screen as the call notification and the core service open it; the presenter shows its state once the button of it is there. */
    private ActivityController<DefaultRemoteCallActivity> open(int button) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultRemoteCallActivity.class);
        ActivityController<DefaultRemoteCallActivity> controller =
                Robolectric.buildActivity(DefaultRemoteCallActivity.class, intent).setup();
        assertTrue(await(() -> controller.get().findViewById(button) != null));
        return controller;
    }

    @Test
    public void theExpertAnswersTheTechniciansCall() throws Exception {
        Writer out = startSession(UserType.EXPERT, ClientType.Technician, "tech01");
        // a new expert's app: no conversation kept (an earlier test's stays in this process's settings)
        ConversationFactory.ConversationGenerator.create().remote();

        // The technician's request for assistance comes over the message line.
        RemoteRequestMsg request = new RemoteRequestMsg();
        request.userName = "tech01";
        request.taskCode = "T-1";
        request.generalTaskCode = "G-1";
        DeviceInfoEntity device = new DeviceInfoEntity();
        device.setVehicleSeries("H系列");
        device.setVehicleModel("H7");
        request.setDeviceInfo(device);
        String line = GsonConvertFactory.getInstance().toJson(ConversationFactory.RemoteMessageGenerator
                .create(new AssistantControllerHandler.Methods.RequestMethod(request)).get());
        synchronized (out) {
            out.write(line + "\n");
            out.flush();
        }
        assertTrue(await(() -> RemoteAgency.getInstance().isRemoteCall()));

        ActivityController<DefaultRemoteCallActivity> screen = open(R.id.accept_remote_button);
        View accept = screen.get().findViewById(R.id.accept_remote_button);
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.refuse_remote_button).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.transfer_remote_button).getVisibility());

        accept.performClick();
        assertTrue(await(() -> screen.get().isFinishing()));
        assertTrue(RemoteAgency.getInstance().isRemoteMode());
        assertTrue(received.toString(), received.stream().anyMatch(m -> "updateStatus".equals(m.getMethod())
                && m.toJson().contains(String.valueOf(ConversationCode.TASK_STATUS_HANDING.getCode()))));
    }

    @Test
    public void theTechnicianCancelsTheRunningAssistance() throws Exception {
        startSession(UserType.TECHNICIAN, ClientType.Expert, "e1");
        ConversationFactory.ConversationGenerator.create().withReceiver("Expert@e1").remote();
        RemoteAgency.getInstance().setRemoteMode(true);

        ActivityController<DefaultRemoteCallActivity> screen = open(R.id.cancel_task_button);
        View cancel = screen.get().findViewById(R.id.cancel_task_button);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertTrue(await(() -> screen.get().isFinishing()));
        assertFalse(RemoteAgency.getInstance().isRemoteMode());
        assertTrue(await(() -> received.stream().anyMatch(m -> "cancel".equals(m.getMethod()))));
    }
}
