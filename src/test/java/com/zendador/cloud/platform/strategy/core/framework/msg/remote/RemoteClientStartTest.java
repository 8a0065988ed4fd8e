package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs.await;

import android.content.Context;

import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.configuration.UserType;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The session start connects the message line and creates the remote client, which takes a peer's status message. */
@RunWith(RobolectricTestRunner.class)
public class RemoteClientStartTest {

    @After
    public void stop() {
        endClient();
        RemoteAgency.getInstance().setRemoteMode(false);
    }

    /** The RXD client initialised for a user type, on the box stand-in's message line, its data in the app's files. */
    public static void initClient(UserType userType) {
        Context context = RuntimeEnvironment.getApplication();
        new CarBoxStandIn().run();
        RXDClientConfig config = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT).setDataDir(new File(context.getFilesDir(), "rxd").getPath()).create())
                .setSupplierType(SupplierType.VEHICLE)
                .setModuleConfig(new ModuleConfig.Builder().create())
                .setProjectExtensionConfig(new ProjectExtensionConfig.Builder().create())
                .create();
        RXDClient.getInstance().setNeedRegistered(false).setUserType(userType).init(context, "app-1", c -> { }, config, null);
    }

    /** Ends the session: its line, and its remote client (made with this test's app), so that the next session makes its own. */
    public static void endClient() {
        RXDClient.getInstance().shutdown();
        BaseRemoteClientWrapper client = BoxClientConfig.getInstance().getRemoteClientWrapper();
        if (client != null) client.onDestroy();
        BoxClientConfig.getInstance().setRemoteClientWrapper(null);
    }

    @Test
    public void theSessionStartConnectsTheLineAndTheRemoteClientTakesThePeersStatus() throws Exception {
        initClient(UserType.TECHNICIAN);

        RXDClient.getInstance().startup();
        assertTrue(BoxClientConfig.getInstance().getRemoteClientWrapper() instanceof DefaultRemoteClientDelegate);
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        assertFalse(RemoteAgency.getInstance().isRemoteMode());

        // The expert takes the task: its status reaches the technician through the message server.
        UpdateStatusMsg status = new UpdateStatusMsg();
        status.status = ConversationCode.TASK_STATUS_HANDING.getCode();
        String line = GsonConvertFactory.getInstance().toJson(ConversationFactory.RemoteMessageGenerator
                .create(new BaseControllerMethod("assistantController", "updateStatus", status) { }).get());
        try (Socket peer = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT)) {
            Writer out = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
            out.write(line + "\n");
            out.flush();
            assertTrue(await(() -> RemoteAgency.getInstance().isRemoteMode()));
        }
    }
}
