package com.privobex.fenretec_core.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TabBarView;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.FilePickerActivity;
import com.zendador.cloud.platform.strategy.core.modules.picker.FilePickerTest;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateActivityTest;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DiagnosisBoxSetup;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserLoginActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.UserLoginScreenTest;
import com.zendador.cloud.platform.strategy.core.ui.services.StrategyCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** FenreTec's aspects woven into the platform's screens, each where the app meets it. */
@RunWith(RobolectricTestRunner.class)
public class FenreTecPlatformAspectsTest {

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * DefaultParameterTemplatePresenterImplAspect: in the template screen's edit mode the delete button stays usable
     * with nothing chosen, and a delete of nothing asks for a choice.
     */
    @Test
    public void aTemplateDeleteWithNothingChosenAsksForAChoice() {
        new DefaultParameterTemplateActivityTest.Setup().run();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RouterWrapper.newBuilder(host).setRouterName("detection$parameter_template").setParams(RouterWrapper.ParameterBuilder.create()
                    .addParam("category", ParameterTemplateCategory.ParameterTest.getCategory()).build()).build().start();
            DefaultParameterTemplateActivity screen = Robolectric.buildActivity(DefaultParameterTemplateActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            TabBarView tabs = screen.findViewById(R.id.parameter_template_category);
            ScreenWait.await(() -> tabs.getCurrentPosition() == 0);
            viewWithText(screen.getWindow().getDecorView(), screen.getString(R.string.parameter_template_action_edit)).performClick();
            View delete = screen.findViewById(R.id.parameter_template_delete_button);
            assertEquals(View.VISIBLE, delete.getVisibility());
            assertTrue(delete.isEnabled());
            delete.performClick();
            ShadowLooper.idleMainLooper();
            Dialog tips = ShadowDialog.getLatestDialog();
            assertTrue(tips.isShowing());
            assertTrue(viewWithText(tips.getWindow().getDecorView(), "请选择要删除的模板") != null);
        } finally {
            DiagnosisBoxSetup.release();
        }
    }

    /** ConversationAspect: with the message line down the login still takes the online way. */
    @Test
    public void theLoginGoesOnlineWithoutTheMessageLine() {
        new UserLoginScreenTest.Setup().run();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoDataModelHelper.getInstance().get().setUserInfo(null);
        assertFalse(MinaClientManager.getInstance().isConnected());
        Router.register(routes -> routes.put("user$login", DefaultUserLoginActivity.class));
        DefaultUserLoginActivity screen = Robolectric.buildActivity(DefaultUserLoginActivity.class, Router.resolve(app, "user$login")).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.user_login_account_editText)).setText("tech01");
        ((EditText) screen.findViewById(R.id.user_login_password_editText)).setText("secret1");
        screen.findViewById(R.id.user_login_button).performClick();
        assertEquals(ConnectionMode.ONLINE_CONNECTION_MODE, PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class));
    }

    /** FilePickerPresenterImplAspect: from Android 11 on the picker's home page leaves out QQ's and WeChat's folders. */
    @Test
    public void thePickerLeavesOutTheQQAndWeChatFolders() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "tencent/QQfile_recv").mkdirs());
        assertTrue(new File(root, "tencent/MicroMsg/Download").mkdirs());
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        FilePickerActivity picker = FilePickerTest.openPicker(dir);
        ListView list = picker.findViewById(R.id.list_files);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(dir, list.getAdapter().getItem(0));
    }

    /** StrategyCoreServiceAspect: the core service's start starts no service. */
    @Test
    public void theCoreServiceStartStartsNoService() {
        Application app = RuntimeEnvironment.getApplication();
        StrategyCoreService.start(app);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
