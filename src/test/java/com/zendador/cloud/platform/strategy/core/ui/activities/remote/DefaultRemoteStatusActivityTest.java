package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.ids.RXDClient;
import com.privobex.ids.RXDClientConfig;
import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.privobex.ids.configuration.UserType;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.RemoteClientStartTest;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The remote status page: a session the partner ended, or the line this client lost, as the remote client opens it. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRemoteStatusActivityTest {

    private Intent opened;

    @After
    public void stop() {
        RemoteAgency.getInstance().setRemoteMode(false);
        RemoteClientStartTest.endClient();
    }

    /** Waits for the main thread's work until done, keeping the status page the app opens meanwhile. */
    private boolean await(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (opened == null && next.getComponent() != null
                        && DefaultRemoteStatusActivity.class.getName().equals(next.getComponent().getClassName())) opened = next;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** A running remote session of the user type on the message line. */
    private void startSession(UserType userType, boolean loginAgainOnLostLine) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        new CarBoxStandIn().run();
        RXDClientConfig config = new RXDClientConfig.Builder()
                .setEnvConfig(new EnvConfig.Builder(EnvConfig.DEFAULT).setDataDir(new File(context.getFilesDir(), "rxd").getPath())
                        .setDisconnectHasLoginAgain(loginAgainOnLostLine).create())
                .setSupplierType(SupplierType.VEHICLE)
                .setModuleConfig(new ModuleConfig.Builder().create())
                .setProjectExtensionConfig(new ProjectExtensionConfig.Builder().create())
                .create();
        RXDClient.getInstance().setNeedRegistered(false).setUserType(userType).init(context, "app-1", c -> { }, config, null);
        RemoteClientStartTest.endClient();
        RXDClient.getInstance().startup();
        assertTrue(await(() -> MinaClientManager.getInstance().isConnected()));
        RemoteAgency.getInstance().setRemoteMode(true);
    }

    private ActivityController<DefaultRemoteStatusActivity> openedPage() throws InterruptedException {
        assertTrue(await(() -> opened != null));
        return Robolectric.buildActivity(DefaultRemoteStatusActivity.class, opened).setup();
    }

    private static String text(ActivityController<DefaultRemoteStatusActivity> page, int id) {
        return ((TextView) page.get().findViewById(id)).getText().toString();
    }

    @Test
    public void theSessionTheExpertCancelledShowsItsMessage() throws Exception {
        startSession(UserType.TECHNICIAN, true);

        // The expert cancels the running assistance: its status reaches the technician over the message line.
        UpdateStatusMsg status = new UpdateStatusMsg();
        status.status = ConversationCode.TASK_STATUS_HOST_CANCELED.getCode();
        String line = GsonConvertFactory.getInstance().toJson(ConversationFactory.RemoteMessageGenerator
                .create(new BaseControllerMethod("assistantController", "updateStatus", status) { }).get());
        try (Socket peer = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT)) {
            Writer out = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
            out.write(line + "\n");
            out.flush();
            ActivityController<DefaultRemoteStatusActivity> page = openedPage();
            Application app = RuntimeEnvironment.getApplication();
            assertEquals(app.getString(R.string.conversation_remote_tips_title_remote_assistance), text(page, R.id.remote_status_title));
            assertEquals(app.getString(R.string.conversation_remote_tips_expert_user_cancel_task), text(page, R.id.remote_status_message));
            assertEquals(View.GONE, page.get().findViewById(R.id.remote_status_relogin).getVisibility());

            page.get().findViewById(R.id.remote_status_confirm).performClick();
            assertTrue(page.get().isFinishing());
        }
    }

    @Test
    public void theLostLineOffersReLogin() throws Exception {
        startSession(UserType.EXPERT, true);

        MinaClientManager.getInstance().closeConnect();
        ActivityController<DefaultRemoteStatusActivity> page = openedPage();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.conversation_remote_tips_user_offline_please_retry), text(page, R.id.remote_status_message));
        View relogin = page.get().findViewById(R.id.remote_status_relogin);
        assertEquals(View.VISIBLE, relogin.getVisibility());

        relogin.performClick();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DefaultUserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.get().isFinishing());
    }
}
