package com.privobex.fenretec_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;
import com.privobex.fenretec_core.dao.EolRewritePackageDetailDao;
import com.privobex.fenretec_core.utils.EolRewritePackageDownloadUtil;
import com.privobex.fenretec_sdk.FenreTecSdkSetup;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.standin.DiagClientEndpoints;
import com.zendador.cloud.platform.standin.DiagRepositoryEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The EOL rewrite screen (route eol_rewrite, extras "id" and "entity" as the rewrite list opens it): the
 * approved order is read from the stand-in server, its package downloaded from the data API, and the
 * rewrite opens the offline screen, which writes it to the ECU through the box stand-in; the rewrite's
 * log, with the order's approver, is handed in to the server by the collection service.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecEolRewriteActivityTest {

    private static final String PACKAGE = "S00F000068656C6C6F202020202000003C\nS9030000FC\n";
    private final EolRewritePackageDetailEntity kept = new EolRewritePackageDetailEntity();

    @Rule
    public final TestRule sdk = FenreTecSdkSetup.started();

    @Before
    public void setUp() throws Exception {
        // The technician logged in through the app's door; the box's engine connected.
        EolOrderScreens.signInAndConnect();
        new DiagRepositoryEndpoints().run();
        new DiagClientEndpoints().run();
        // The back office: the package on the data API, the order approved for two rewrites with it.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + DiagnosisCloudServer.PORT + "/api/data/eol/EDC17/EDC17_v2.hex")
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), PACKAGE.getBytes(StandardCharsets.US_ASCII))).build()).execute().close();
        JsonObject eolFile = new JsonObject();
        eolFile.addProperty("fileName", "EDC17_v2.hex");
        eolFile.addProperty("sysFileName", "eol/EDC17/EDC17_v2.hex");
        JsonObject license = new JsonObject();
        license.add("eolFile", eolFile);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", 7);
        order.put("vin", "LZZ1CLVB8JD123456");
        order.put("ecuName", "EDC17");
        order.put("approvalStatus", 1);
        order.put("approvalRewriteTimes", 2);
        order.put("approvalValidDate", "2099-12-31");
        order.put("approverUserName", "李工");
        order.put("license", license);
        DiagnosisCloudServer.get().table("sdk.eolOrders").add(order);
        // As the order detail screen keeps an approved order: its rewrites left, here with the package not (any more) on the device.
        kept.setId(7);
        kept.setApprovalRewriteTimes(2);
        EolRewritePackageDetailDao.get().save(kept);
        new File(local()).delete();
        EolRewriteLogTableDao.get().delete(EolRewriteLogTableDao.get().query());
    }

    @After
    public void dropTheOrder() {
        EolRewritePackageDetailDao.get().delete(EolRewritePackageDetailDao.get().queryEntityById(7));
    }

    private static String local() {
        return EolRewritePackageDownloadUtil.getInstance().getLocalPath(RuntimeEnvironment.getApplication(), 7, "EDC17", "EDC17_v2.hex");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The title bar's action with this text, or null. */
    private static View action(Activity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        ((TitleBar) screen.findViewById(R.id.title_bar)).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v.getTag() instanceof TitleBar.Action) || !name.equals(((TextView) v).getText().toString()));
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void theApprovedPackageIsDownloadedWrittenToTheEcuAndItsLogHandedIn() {
        RouterWrapper.newBuilder(RuntimeEnvironment.getApplication()).setRouterName("eol_rewrite").setParams(RouterWrapper.ParameterBuilder.create()
                .addParam("id", kept.getId()).addParam("entity", GsonConvertFactory.getInstance().toJson(kept)).build()).build().start();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FenreTecEolRewriteActivity> controller = Robolectric.buildActivity(FenreTecEolRewriteActivity.class, route).setup();
        Activity screen = controller.get();
        ScreenWait.await(() -> action(screen, "下载") != null);
        assertEquals("LZZ1CLVB8JD123456", text(screen, R.id.tv_eol_rewrite_vin));
        assertEquals(screen.getString(R.string.already_passed), text(screen, R.id.tv_eol_rewrite_status));
        assertEquals("EDC17_v2.hex", text(screen, R.id.tv_eol_rewrite_rewrite_package));
        assertEquals("李工", text(screen, R.id.tv_eol_rewrite_approver));
        assertEquals("2", text(screen, R.id.tv_eol_rewrite_approve_rewrite_count));

        // The package is downloaded from the server; the rewrite takes the download's place.
        action(screen, "下载").performClick();
        ScreenWait.await(() -> action(screen, "刷写") != null);
        assertNull(action(screen, "下载"));
        assertEquals(PACKAGE.length(), new File(local()).length());

        // The rewrite opens the offline screen on the downloaded package, which writes it to the ECU.
        action(screen, "刷写").performClick();
        Intent offline = shadowOf(screen).getNextStartedActivity();
        assertEquals(FenreTecEolRewriteOfflineActivity.class.getName(), offline.getComponent().getClassName());
        FenreTecEolRewriteOfflineActivityTest.DefaultScreen rewrite = new FenreTecEolRewriteOfflineActivityTest.DefaultScreen(
                Robolectric.buildActivity(FenreTecEolRewriteOfflineActivity.class, offline).setup().get());
        ScreenWait.await(() -> rewrite.text(R.id.tv_eol_file_name).length() > 0);
        assertEquals("EDC17_v2.hex", rewrite.text(R.id.tv_eol_file_name));
        rewrite.rewrite();
        ScreenWait.await(500, () -> rewrite.text(R.id.tv_eol_flash_log).contains("操作成功"));
        assertEquals("EDC17 <- EDC17_v2.hex (" + PACKAGE.length() + " bytes)\n操作成功", rewrite.text(R.id.tv_eol_flash_log));

        // Back on the rewrite screen, one rewrite is used up.
        rewrite.activity.finish();
        controller.pause().resume();
        assertEquals("1", text(screen, R.id.tv_eol_rewrite_approve_rewrite_count));

        // The collection service (the home starts it as it opens) hands the log in, with the order's approver and the user, and drops it.
        ScreenWait.await(() -> !EolRewriteLogTableDao.get().query().isEmpty());
        CollectionService.start(screen);
        Robolectric.buildService(CollectionService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        ScreenWait.await(500, () -> EolRewriteLogTableDao.get().query().isEmpty());
        assertTrue(EolRewriteLogTableDao.get().query().isEmpty());
        assertEquals(1, DiagnosisCloudServer.get().table("eolflushlog").size());
        JsonObject log = (JsonObject) DiagnosisCloudServer.get().table("eolflushlog").get(0);
        assertEquals("李工", log.get("approverUserName").getAsString());
        assertEquals("tech01", log.get("userName").getAsString());
        assertTrue(log.get("successful").getAsBoolean());
    }
}
