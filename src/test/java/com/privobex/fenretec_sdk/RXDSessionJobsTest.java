package com.privobex.fenretec_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.fenretec.tshop.diagnosis.DiagnosisUtil;
import com.lorrazo.carbox.CarBoxStandIn;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecDetectionPageMenuControllerImpl;
import com.privobex.ids.helper.SDKRegDataHelper;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.standin.DiagRoleUserEndpoints;
import com.zendador.cloud.platform.standin.DiagUserEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.UserScreensTest;
import com.zendador.cloud.platform.strategy.expert.TechnicianLine;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAssistantControllerImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The diagnosis session after the SDK's login through the app's door: its message line, its signed-in user, the expert's session. */
@RunWith(RobolectricTestRunner.class)
public class RXDSessionJobsTest {

    private static final String TECHNICIAN = "{\"token\":\"t-1\",\"roleType\":1,\"userId\":\"tech01\",\"userName\":\"张师傅\","
            + "\"phone\":\"13800000000\",\"station\":\"长沙服务站\"}";
    private static final String EXPERT = TECHNICIAN.replace("\"roleType\":1", "\"roleType\":0").replace("tech01", "zhoujl02");

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.begun();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<RemoteMessage> received = new CopyOnWriteArrayList<>();
    private Socket peer;

    @After
    public void stop() throws Exception {
        if (peer != null) peer.close();
        RemoteAgency.getInstance().setRemoteMode(false);
        RemoteAgency.getInstance().setRemoteCall(false);
        RXDClientSettings._UserType = null;
        // the role the expert's session saved stays in the settings: the later classes' screens run as a technician's
        PreferenceSettings.getInstance().saveEnumInfo(ClientType.Technician);
    }

    private void login(String user) {
        DiagnosisUtil.login(user);
        assertTrue(BoxJobs.await(() -> FenreTecInfoUtil.get().isLogin));
    }

    /** Sends a message of the expert on the line. */
    private static void send(Writer out, RemoteMessage call) throws Exception {
        synchronized (out) {
            out.write(call.toJson() + "\n");
            out.flush();
        }
    }

    /** The other app on the line, signed in as that user of that client type (known to the line by a keep-alive), which answers none of these calls; his writer. */
    private Writer peer(ClientType type, String user) throws Exception {
        peer = new Socket("127.0.0.1", CarBoxStandIn.MSG_PORT);
        Writer out = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
        out.write(TechnicianLine.signIn(type, user) + "\n");
        out.write("0x11\n");
        out.flush();
        while (!"0x12".equals(in.readLine())) { }
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("{")) received.add(RemoteMessage.fromJson(line));
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        reader.setDaemon(true);
        reader.start();
        return out;
    }

    /** The expert's "handing" status on the line: the technician's app goes into remote mode. */
    private static void handing(Writer out) throws Exception {
        AssistantDataModel handing = new AssistantDataModel();
        handing.setStatus(ConversationCode.TASK_STATUS_HANDING.getCode());
        send(out, ConversationFactory.RemoteMessageGenerator.create(new AssistantControllerHandler.Methods.UpdateStatusMethod(handing)).get());
        assertTrue(BoxJobs.await(() -> RemoteAgency.getInstance().isRemoteMode()));
    }

    /** The message server has answered the technician's request (handed on to the expert: code 0); his call screen shows no error (it would close). */
    private static void answered(Activity call) {
        assertTrue(BoxJobs.await(() -> ((RmiAssistantController) ControllerSupportWrapper.getController("assistantController")).$model().isSuccessful()));
        assertFalse(call.isFinishing());
    }

    /** The technician's request from 周工's page (user$expert_detail): his call screen. */
    private Activity requestFromZhousPage() {
        Activity page = Robolectric.buildActivity(Router.getActivityClass("user$expert_detail"),
                Router.resolve(app, "user$expert_detail?clientId=Expert@zhoujl02")).setup().get();
        assertTrue(BoxJobs.await(() -> "周工".contentEquals(((TextView) page.findViewById(R.id.expert_user_name_textView)).getText())));
        page.findViewById(R.id.expert_user_request_button).performClick();
        assertEquals(DefaultRemoteCallActivity.class.getName(), FenreTecSdkSetup.nextScreen().getComponent().getClassName());
        return Robolectric.buildActivity(DefaultRemoteCallActivity.class).setup().get();
    }

    /** The peer's request for remote assistance. */
    private static RemoteMessage request(String userName) {
        RemoteRequestMsg request = new RemoteRequestMsg();
        request.userName = userName;
        request.taskCode = "T-0931";
        request.generalTaskCode = "G-0931";
        request.setDeviceInfo(new DeviceInfoEntity());
        return ConversationFactory.RemoteMessageGenerator.create(new AssistantControllerHandler.Methods.RequestMethod(request)).get();
    }

    @Test
    public void theLineComesBackAfterTheLoginAndTheTechnicianAnswersAnExpertsRequest() throws Exception {
        login(TECHNICIAN);
        assertTrue(BoxJobs.await(() -> MinaClientManager.getInstance().isConnected()));

        // The expert zhoujl02 on the line asks.
        Writer out = peer(ClientType.Expert, "zhoujl02");
        send(out, request("zhoujl02"));
        assertEquals(DefaultRemoteCallActivity.class.getName(), FenreTecSdkSetup.nextScreen().getComponent().getClassName());

        // The technician's call screen sends his request to the expert, who takes it on.
        Activity call = Robolectric.buildActivity(DefaultRemoteCallActivity.class).setup().get();
        assertTrue(BoxJobs.await(() -> call.findViewById(R.id.hangup_remote_button) != null));
        assertTrue(received.toString(), BoxJobs.await(() -> received.stream()
                .anyMatch(m -> "request".equals(m.getMethod()) && "Expert@zhoujl02".equals(m.getTo()))));
        answered(call);
        handing(out);
    }

    @Test
    public void anExpertsLoginStartsTheExpertsSessionWhoseCallScreenAcceptsATechniciansRequest() throws Exception {
        // a new expert's app: no conversation kept (an earlier test's stays in this process's settings)
        ConversationFactory.ConversationGenerator.create().remote();
        // the technician tech01's app on the line (it answers no status)
        Writer out = peer(ClientType.Technician, "tech01");
        login(EXPERT);
        assertTrue(BoxJobs.await(() -> MinaClientManager.getInstance().isConnected()));
        assertEquals(ClientType.Expert, ClientSettingsAgency.INSTANCE.get_client_type());
        assertTrue(ControllerSupportWrapper.getController("remoteController") instanceof
                com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultRemoteControllerImpl);

        // The expert's app signs in on the line as the expert; the technician asks him, his call screen takes it on.
        assertTrue(received.toString(), BoxJobs.await(() -> received.stream()
                .anyMatch(m -> "login".equals(m.getMethod()) && m.toJson().contains("Expert@zhoujl02"))));
        RemoteMessage request = request("tech01");
        request.setTo("Expert@zhoujl02");
        send(out, request);
        assertEquals(DefaultRemoteCallActivity.class.getName(), FenreTecSdkSetup.nextScreen().getComponent().getClassName());
        ActivityController<DefaultRemoteCallActivity> screen = Robolectric.buildActivity(DefaultRemoteCallActivity.class).setup();
        Activity call = screen.get();
        assertTrue(BoxJobs.await(() -> call.findViewById(R.id.accept_remote_button) != null));
        call.findViewById(R.id.accept_remote_button).performClick();
        assertTrue(BoxJobs.await(() -> RemoteAgency.getInstance().isRemoteMode() && call.isFinishing()));
        screen.pause().stop().destroy();
        assertTrue(received.toString(), BoxJobs.await(() -> received.stream().anyMatch(m -> "updateStatus".equals(m.getMethod())
                && m.toJson().contains(String.valueOf(ConversationCode.TASK_STATUS_HANDING.getCode())))));

        // In remote mode his call screen offers his cancel, which reaches the technician.
        Activity handling = Robolectric.buildActivity(DefaultRemoteCallActivity.class).setup().get();
        assertTrue(BoxJobs.await(() -> handling.findViewById(R.id.cancel_task_button) != null));
        handling.findViewById(R.id.cancel_task_button).performClick();
        assertTrue(received.toString(), BoxJobs.await(() -> received.stream().anyMatch(m -> "cancel".equals(m.getMethod()))));
        assertFalse(RemoteAgency.getInstance().isRemoteMode());
    }

    @Test
    public void theTechniciansRequestFromTheExpertsPageReachesTheExpert() throws Exception {
        requestFromTheExpertsPage();
    }

    @Test
    public void onAVhgBoxTheTechniciansRequestFromTheExpertsPageReachesTheExpert() throws Exception {
        // the host app's VHG box, registered before its first diagnosis action (the rule's end gives back the default box)
        SDKRegDataHelper.getInstance().saveBoxType(2);
        requestFromTheExpertsPage();
        // sent by the VHG's own assistant controller, which the loader registered for the box
        assertEquals(DefaultVHGAssistantControllerImpl.class, ControllerSupportWrapper.getController("assistantController").getClass());
    }

    /** The technician's login; with no vehicle connected, his request from 周工's page reaches him, who takes it on. */
    private void requestFromTheExpertsPage() throws Exception {
        new DiagUserEndpoints().run();
        // the technician as the back office keeps him (the message server signs him in with the SDK's password)
        DiagUserEndpoints.addTechnician("tech01", "123456", "张师傅", "13800000000");
        UserScreensTest.expert("zhoujl02", "周工", true, true);
        login(TECHNICIAN);
        // the technician's session as the SDK's start leaves it (the SDK's vehicle page menu)
        assertTrue(ControllerSupportWrapper.getController("menuController") instanceof FenreTecDetectionPageMenuControllerImpl);
        // a new user's app: no vehicle ever connected (an earlier class's connect stays in this process's settings)
        PreferenceSettings.getInstance().saveTargetInfo(DiagnoseEcuInfoCompat.class.getName(), null);
        assertTrue(BoxJobs.await(() -> MinaClientManager.getInstance().isConnected()));
        Writer out = peer(ClientType.Expert, "zhoujl02");

        Activity call = requestFromZhousPage();
        assertTrue(received.toString(), BoxJobs.await(() -> received.stream()
                .anyMatch(m -> "request".equals(m.getMethod()) && "Expert@zhoujl02".equals(m.getTo()))));
        answered(call);
        // the expert takes it on
        handing(out);
    }

    @Test
    public void theTechniciansRequestToAnExpertNotSignedInIsRefused() throws Exception {
        new DiagUserEndpoints().run();
        UserScreensTest.expert("zhoujl02", "周工", true, true);
        login(TECHNICIAN);
        assertTrue(BoxJobs.await(() -> MinaClientManager.getInstance().isConnected()));
        // another expert's app, 李工's, is on the line; 周工's is not
        peer(ClientType.Expert, "lixm01");

        // the message server refuses the request from 周工's page at once (2001)
        Activity call = requestFromZhousPage();
        assertTrue(BoxJobs.await(() -> "专家不在线".equals(ShadowToast.getTextOfLatestToast()) && call.isFinishing()));
        // it went to 周工 alone: 李工's app got none
        assertTrue(received.toString(), received.stream().noneMatch(m -> "request".equals(m.getMethod())));
    }

    @Test
    public void theSignedInUserChangesThePassword() throws Exception {
        new DiagRoleUserEndpoints().run();
        DiagRoleUserEndpoints.setPassword("tech01", "123456");
        login(TECHNICIAN);

        Activity screen = Robolectric.buildActivity(Router.getActivityClass("user$update_password"),
                Router.resolve(app, "user$update_password")).setup().get();
        // the screen looks for the signed-in user half a second after it shows (none: it goes to the login)
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.update_password_old_editText)).setText("123456");
        ((EditText) screen.findViewById(R.id.update_password_new_editText)).setText("secret22");
        ((EditText) screen.findViewById(R.id.update_password_sure_editText)).setText("secret22");
        screen.findViewById(R.id.update_password_change_button).performClick();
        assertTrue(BoxJobs.await(() -> "secret22".equals(DiagnosisCloudServer.get().values().get("password:tech01"))));
        // signed out of the line, the user is told to sign in again
        assertTrue(BoxJobs.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void theExpertSessionListsTheStandInsExperts() {
        new DiagUserEndpoints().run();
        UserScreensTest.expert("zhoujl02", "周工", true, true);
        UserScreensTest.expert("lixm01", "李工", true, false);
        login(EXPERT.replace("zhoujl02", "lixm01"));

        Activity screen = Robolectric.buildActivity(Router.getActivityClass("user$expert_list"),
                Router.resolve(app, "user$expert_list")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(BoxJobs.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("周工", String.valueOf(((TextView) list.getChildAt(0).findViewById(R.id.expert_user_name_textView)).getText()));
    }
}
