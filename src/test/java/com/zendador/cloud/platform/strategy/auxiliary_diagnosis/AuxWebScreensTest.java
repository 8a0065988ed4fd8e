package com.zendador.cloud.platform.strategy.auxiliary_diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.evvania.router.strategyauxiliarydiagnosis.DefaultCommLazyWebViewActivityHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxCommWebJavaScriptInterface;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.CommWebViewActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisListDetailsActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultCommLazyWebViewActivity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultDtcInfoSolutionListActivity;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The web pages of the auxiliary diagnosis, opened by their callers' routes: the knowledge entry's
 * details (from the DTC solution list of the knowledge stand-in), the page it opens, the lazy page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxWebScreensTest {

    private static final String HTML = "http://127.0.0.1:18080/kb/module/knowledge-h5/#/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new AuxKnife().run();
        Router.register(routes -> {
            routes.put("app$auxiliary_diagnosis_list_details", DefaultAuxDiagnosisListDetailsActivity.class);
            routes.put("app$auxiliary_diagnosis_comm_webview", CommWebViewActivity.class);
            routes.put("app$lazy_comm_web_view", DefaultCommLazyWebViewActivity.class);
        });
        // the signed-in user, as the SDK's login keeps it
        LoginInfoEntityPreferencesFactory.get().setUserName("tech01");
        LoginInfoEntityPreferencesFactory.get().setToken("t-1");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** The url the page loaded, once it has (a page loads when it is displayed, 500 ms after it shows). */
    private static String loaded(WebView web) throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** The screen the activity started last, opened. */
    /** The lazy web page opened on the url with the user's id and token. */
    private static Activity lazyPageOfTheUser(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DefaultCommLazyWebViewActivityHelper().put("url", url).put("userId", "tech01").put("token", "t-1").start(from));
        return next(from, DefaultCommLazyWebViewActivity.class);
    }

    static <A extends Activity> A next(Activity from, Class<A> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void knowledgeEntryOpensItsPageWithTheVehicleAndUserForThePage() throws Exception {
        Activity list = Robolectric.buildActivity(DefaultDtcInfoSolutionListActivity.class,
                new Intent(app, DefaultDtcInfoSolutionListActivity.class).putExtra("vehicleBrandId", "ZK")
                        .putExtra("vehicleSeriesId", "H").putExtra("vehicleModelId", "H7")).setup().get();
        RecyclerView entries = view(list, "aux_diagnosis_page_rv");
        View row = null;
        for (int i = 0; i < 500 && row == null; i++) {
            idle();
            for (int c = 0; c < entries.getChildCount(); c++) {
                if (texts(entries.getChildAt(c), new ArrayList<>()).contains("增压不足的排查步骤")) row = entries.getChildAt(c);
            }
            Thread.sleep(10);
        }
        assertNotNull(row);
        row.findViewById(list.getResources().getIdentifier("dtc_root_layout", "id", list.getPackageName())).performClick();

        Activity details = next(list, DefaultAuxDiagnosisListDetailsActivity.class);
        idle();
        assertTrue(texts(details.getWindow().getDecorView(), new ArrayList<>()).contains("增压不足的排查步骤"));
        WebView web = view(details, "web_view");
        assertEquals(HTML + "liberateKnowledgeApp/auxiliaryDiagnosisDetails", loaded(web));
        DefaultAuxCommWebJavaScriptInterface js = (DefaultAuxCommWebJavaScriptInterface) shadowOf(web).getJavascriptInterface("Platform");
        JsonObject forPage = JsonParser.parseString(js.setAuxiliaryParams()).getAsJsonObject();
        assertEquals("503", forPage.get("id").getAsString());
        assertEquals("ZK", forPage.get("brandName").getAsString());
        assertEquals("H7", forPage.get("modelName").getAsString());
        assertEquals("t-1", forPage.get("token").getAsString());
        assertEquals("tech01", forPage.get("userName").getAsString());

        // the page opens a linked page: the auxiliary web view, with its title
        js.startWebViewActivity(HTML + "liberateKnowledgeApp/partDetails?id=2002", "增压器");
        CommWebViewActivity linked = next(details, CommWebViewActivity.class);
        idle();
        assertTrue(texts(linked.getWindow().getDecorView(), new ArrayList<>()).contains("增压器"));
        assertEquals(HTML + "liberateKnowledgeApp/partDetails?id=2002", loaded(view(linked, "web_view")));
    }

    @Test
    public void lazyPageLoadsItsUrlWithTheUsersHeaders() throws Exception {
        Activity page = lazyPageOfTheUser(HTML + "liberateKnowledgeApp/auxiliaryDiagnosis");
        idle();
        WebView web = view(page, "web_view");
        assertEquals(HTML + "liberateKnowledgeApp/auxiliaryDiagnosis", loaded(web));
        assertEquals("t-1", shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        assertEquals("tech01", ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Platform")).getUserName());
    }

    @Test
    public void aPageOfAnotherSiteLoadsWithoutTheUsersHeaders() throws Exception {
        WebView web = view(lazyPageOfTheUser("https://www.example.com/help"), "web_view");
        assertEquals("https://www.example.com/help", loaded(web));
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
    }

    @Test
    public void aPageOpensAnotherSitesPageWithoutTheUsersIdAndToken() throws Exception {
        Activity page = lazyPageOfTheUser(HTML + "liberateKnowledgeApp/auxiliaryDiagnosis");
        WebView web = view(page, "web_view");
        loaded(web);
        DefaultAuxCommWebJavaScriptInterface js = (DefaultAuxCommWebJavaScriptInterface) shadowOf(web).getJavascriptInterface("Platform");
        js.startWebViewActivity(HTML + "liberateKnowledgeApp/partDetails?id=2002", "增压器");
        assertEquals("t-1", shadowOf(page).getNextStartedActivity().getStringExtra("token"));

        js.startWebViewActivity("https://www.example.com/news", "新闻");
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals("https://www.example.com/news", other.getStringExtra("url"));
        assertNull(other.getStringExtra("userId"));
        assertNull(other.getStringExtra("token"));
    }

    @Test
    public void onlyThePagesOfTheAppsOwnHostGetTheUsersToken() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DefaultCommLazyWebViewActivityHelper().put("url", HTML + "liberateKnowledgeApp/auxiliaryDiagnosis").start(from));
        WebView web = view(next(from, DefaultCommLazyWebViewActivity.class), "web_view");
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertEquals(HTML + "liberateKnowledgeApp/auxiliaryDiagnosis", loaded(web));
        JavaScriptInterface js = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Platform");
        assertEquals("t-1", js.getUserToken());

        // the page links to another site, whose script asks for the token
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news");
        idle();
        assertEquals("https://www.example.com/news", shadowOf(web).getLastLoadedUrl());
        assertNull(js.getUserToken());
    }

    @Test
    public void aRefreshThePageAsksForJustBeforeItClosesIsLetGo() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new DefaultCommLazyWebViewActivityHelper().put("url", HTML + "liberateKnowledgeApp/auxiliaryDiagnosis")
                .put("userId", "tech01").put("token", "t-1").start(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<DefaultCommLazyWebViewActivity> page = Robolectric.buildActivity(DefaultCommLazyWebViewActivity.class, intent).setup();
        idle();
        WebView web = view(page.get(), "web_view");
        assertEquals(HTML + "liberateKnowledgeApp/auxiliaryDiagnosis", loaded(web));

        // the page asks for a refresh (posted to the main thread), and is closed before that runs
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Platform")).refresh();
        page.pause().stop().destroy();
        idle();
        assertTrue(page.get().isDestroyed());
    }
}
