package com.zendador.cloud.platform.strategy.core.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.standin.DiagFeedbackEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.standin.MailServerStandIn;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.modules.feedback.ui.DefaultQuestionFeedBackActivity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.model.DefaultQuestionFeedBackModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.feedback.utils.FeedbackHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultQuestionFeedBackControllerImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * Question feedback as its screen's model sends it, through the controller the technician loader
 * names "questionFeedBackController": uploaded to the client service (the cloud stand-in) or mailed
 * (the mail stand-in), with today's log archive and the compressed pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionFeedbackTest {

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport("questionFeedBackController", new DefaultQuestionFeedBackControllerImpl());
            options.addSupport(RmiUserInfoController.ControllerName, new DefaultUserInfoControllerImpl());
        }
    }

    private Application app;
    private CarBoxManager box;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        box = BoxJobs.connect(app, false);
        Knife.registerKnifeLoader(Loader.class);
        new DiagFeedbackEndpoints().run();
        new MailServerStandIn().run();
        DiagnosisCloudServer.get().table("feedback").clear();
        MailServerStandIn.received().clear();
        LoginInfoEntity login = new LoginInfoEntity();
        login.userName = "zhang.wei";
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, login);
    }

    @After
    public void tearDown() {
        box.getAssistantAction().configBox("127.0.0.1", 1).execute();
    }

    private QuestionFeedbackBean feedback(String... pictures) {
        QuestionFeedbackBean bean = new QuestionFeedbackBean();
        bean.setStation("Jinan North");
        bean.setContact("Li Ming");
        bean.setPhone("13800000000");
        bean.setDate("2026-12-17");
        bean.setDes("Box drops the ECU after a minute");
        ProblemPhenomenonBean connect = new ProblemPhenomenonBean();
        connect.setParentPhenomenon("ECU connection");
        connect.setChecked(true);
        ProblemPhenomenonBean lost = new ProblemPhenomenonBean();
        lost.setParentPhenomenon("connection lost");
        lost.setChecked(true);
        connect.getChildPhenomenonList().add(lost);
        ProblemPhenomenonBean slow = new ProblemPhenomenonBean();
        slow.setParentPhenomenon("slow reading");
        bean.setPhenomenonList(Arrays.asList(connect, slow));
        bean.setPictureList(new ArrayList<>(Arrays.asList(pictures)));
        return bean;
    }

    private String picture() throws Exception {
        File file = new File(app.getCacheDir(), "scratch.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private interface Send {
        void send(DefaultQuestionFeedBackModelImpl model, AtomicReference<DefaultDataModel> got);
    }

    private DefaultDataModel await(Send send) throws InterruptedException {
        DefaultQuestionFeedBackModelImpl model = new DefaultQuestionFeedBackModelImpl(app);
        AtomicReference<DefaultDataModel> got = new AtomicReference<>();
        send.send(model, got);
        BoxJobs.await(() -> got.get() != null);
        assertNotNull("no answer", got.get());
        return got.get();
    }

    @Test
    public void feedbackIsUploadedWithLogsPictureAndVehicle() throws Exception {
        QuestionFeedbackBean bean = feedback(picture());
        DefaultDataModel result = await((model, got) -> model.sendService(bean, got::set));
        assertTrue(result.isSuccessful());
        assertEquals(app.getString(com.zendador.cloud.platform.strategy.technician.R.string.question_feedback_send_success), result.getMessage());

        List<Object> rows = DiagnosisCloudServer.get().table("feedback");
        assertEquals(1, rows.size());
        @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) rows.get(0);
        assertEquals("Jinan North", row.get("serviceStation"));
        assertEquals("Li Ming", row.get("contactName"));
        assertEquals("Box drops the ECU after a minute", row.get("questDesc"));
        assertEquals("zhang.wei", row.get("userName"));
        // the checked symptom and its checked child; the unchecked one is left out
        String question = String.valueOf(row.get("question"));
        assertTrue(question, question.contains("ECU connection") && question.contains("connection lost"));
        assertFalse(question, question.contains("slow reading"));
        // the box stand-in's versions
        assertFalse(String.valueOf(row.get("midwareVersion")).isEmpty());
        assertTrue(String.valueOf(row.get("file0")).startsWith("LogFile.zip"));
        String picture = String.valueOf(row.get("file1"));
        // the compressed copy (JPEG), not the picture picked
        assertTrue(picture, picture.contains(".jpg (") && !picture.startsWith("scratch.png"));
    }

    @Test
    public void anUploadTheServiceRefusesIsNotReportedAsSent() throws Exception {
        DiagnosisCloudServer.get().register("POST", "/api/client/feedback/upload", (req, s) -> {
            throw new DiagnosisCloudServer.Failure(500, "service busy");
        });
        try {
            DefaultDataModel result = await((model, got) -> model.sendService(feedback(), got::set));
            assertFalse(result.isSuccessful());
            assertEquals(app.getString(com.zendador.cloud.platform.strategy.technician.R.string.question_feedback_send_fail), result.getMessage());
        } finally {
            new DiagFeedbackEndpoints().run();
        }
    }

    @Test
    public void theFeedbackPageSendsTheFormOnceItIsComplete() throws Exception {
        UserInfoDataModelHelper.getInstance().get().setUserInfo(null);
        UserInfoEntityImpl user = new UserInfoEntityImpl();
        user.setUserName("tech01");
        user.setRealName("Ann Tech");
        user.setPhone("13900000001");
        ServiceStationEntity station = new ServiceStationEntity();
        station.setName("Jinan North");
        user.setServiceStation(station);
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, user);
        Router.register(routes -> routes.put("app$feed_back", DefaultQuestionFeedBackActivity.class));

        // opened by its route, as the about menu and the feedback button do
        assertTrue(Router.startActivity(app, "app$feed_back"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DefaultQuestionFeedBackActivity page = Robolectric.buildActivity(DefaultQuestionFeedBackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the signed-in user filled in
        assertEquals("Ann Tech", this.<EditText>view(page, R.id.question_feedback_user_name_editText).getText().toString());
        assertEquals("13900000001", this.<EditText>view(page, R.id.question_feedback_user_contact_editText).getText().toString());
        assertEquals("Jinan North", this.<EditText>view(page, R.id.question_feedback_station_editText).getText().toString());

        View send = find(page.getWindow().getDecorView(), page.getString(R.string.question_feedback_send));
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.question_feedback_select_member_type_hint), ShadowToast.getTextOfLatestToast());

        RadioGroup members = view(page, R.id.question_feedback_member_type_radioGroup);
        members.getChildAt(0).performClick();
        ((CheckBox) this.<LinearLayout>view(page, R.id.question_feedback_product_types_layout).getChildAt(0)).setChecked(true);
        ((CheckBox) this.<LinearLayout>view(page, R.id.question_feedback_phenomena_layout).getChildAt(1)).setChecked(true);
        this.<EditText>view(page, R.id.question_feedback_des_editText).setText("No answer from the ECU");
        send.performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the page closes once sent", page.isFinishing());
        @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) DiagnosisCloudServer.get().table("feedback").get(0);
        assertEquals("Jinan North", row.get("serviceStation"));
        assertEquals("No answer from the ECU", row.get("questDesc"));
        String ecu = page.getResources().getStringArray(R.array.question_feedback_phenomena)[1];
        assertTrue(String.valueOf(row.get("question")).contains(ecu));
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void feedbackIsMailedToTheConfiguredReceivers() throws Exception {
        DefaultDataModel result = await((model, got) -> model.sendMail(feedback(), got::set));
        assertTrue(result.getMessage(), result.isSuccessful());

        assertEquals(1, MailServerStandIn.received().size());
        MailServerStandIn.Mail mail = MailServerStandIn.received().get(0);
        assertEquals("feedback", mail.account);
        assertEquals("feedback@tshop.local", mail.from);
        assertEquals(Collections.singletonList("service@tshop.local"), mail.to);
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(mail.data));
        assertTrue(message.getSubject(), message.getSubject().endsWith("问题反馈"));
        Multipart parts = (Multipart) message.getContent();
        String html = String.valueOf(parts.getBodyPart(0).getContent());
        assertTrue(html, html.contains("Jinan North") && html.contains("connection lost") && !html.contains("slow reading"));
        assertEquals("LogFile.zip", parts.getBodyPart(1).getFileName());
    }

    @Test
    public void aMailTheServerRefusesIsAnsweredAsNotSent() throws Exception {
        Field field = FeedbackHelper.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties account = (Properties) field.get(FeedbackHelper.getInstance());
        String password = account.getProperty("password");
        account.setProperty("password", "not-the-password");
        try {
            DefaultDataModel result = await((model, got) -> model.sendMail(feedback(), got::set));
            assertFalse(result.isSuccessful());
            assertEquals(app.getString(com.zendador.cloud.platform.strategy.technician.R.string.question_feedback_send_fail), result.getMessage());
        } finally {
            account.setProperty("password", password);
        }
        assertTrue(MailServerStandIn.received().isEmpty());
    }

    @Test
    public void offlineFeedbackIsNotMailed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DefaultDataModel result = await((model, got) -> model.sendMail(feedback(), got::set));
        assertFalse(result.isSuccessful());
        assertEquals(app.getString(com.zendador.cloud.platform.strategy.technician.R.string.question_feedback_no_network), result.getMessage());
        assertTrue(MailServerStandIn.received().isEmpty());
    }
}
