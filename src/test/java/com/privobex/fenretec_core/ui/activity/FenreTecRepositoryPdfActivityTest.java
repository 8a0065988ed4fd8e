package com.privobex.fenretec_core.ui.activity;

import static com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.utils.RepositoryPdfUtils;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.RepositoryCloudSetup;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The repository item detail (route repository$item_detail): the clicked article's PDFs are fetched
 * from the cloud one at a time into the local store, paged with the title bar's next/previous.
 */
@RunWith(RobolectricTestRunner.class)
public class FenreTecRepositoryPdfActivityTest {

    private static final String CLOUD = "http://127.0.0.1:" + DiagnosisCloudServer.PORT;

    static void send(Request request) throws Exception {
        new OkHttpClient().newCall(request).execute().close();
    }

    /** The title bar's action view showing that text (null when there is none). */
    static TextView action(View v, String text) {
        return find(v, text);
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getTag() instanceof TitleBar.Action) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void downloadsTheArticlesPdfsPageByPage() throws Exception {
        RepositoryCloudSetup.start();
        Application app = RuntimeEnvironment.getApplication();
        byte[] manual = "%PDF-1.4 manual".getBytes();
        byte[] wiring = "%PDF-1.4 wiring diagram".getBytes();
        send(new Request.Builder().url(CLOUD + "/api/data/kb/manual.pdf").put(RequestBody.create(MediaType.get("application/pdf"), manual)).build());
        send(new Request.Builder().url(CLOUD + "/api/data/kb/wiring.pdf").put(RequestBody.create(MediaType.get("application/pdf"), wiring)).build());
        send(new Request.Builder().url(CLOUD + "/api/client/cyclopedia/publish").post(new FormBody.Builder()
                .add("title", "Rail pressure too low").add("pcode", "P0087").add("typeId", "1").add("typeName", "Fault cases")
                .add("fileName", "manual.pdf,wiring.pdf").add("sysFileName", "kb/manual.pdf,kb/wiring.pdf").build()).build());

        RmiRepositoryNewController controller = (RmiRepositoryNewController) ControllerSupportWrapper.getController(RmiRepositoryNewController.ControllerName);
        RepositoryNewDataModel model = controller.$model();
        model.setClickHistory(false);
        model.setClickItemId(1);

        FenreTecRepositoryPdfActivity screen = Robolectric.buildActivity(FenreTecRepositoryPdfActivity.class).setup().get();
        File first = new File(RepositoryPdfUtils.getInstance().getLocalPdfPath(app, 1, "/kb/manual.pdf"));
        await(() -> first.length() == manual.length);   // the whole download written
        assertArrayEquals(manual, Files.readAllBytes(first.toPath()));
        TitleBar bar = screen.findViewById(R.id.title_bar);
        assertEquals("维修资料", bar.getTitle().toString());
        // the article was read: it heads the recently read list
        assertEquals(1, DiagnosisCloudServer.get().table("cyclopediaLogs").size());

        String next = app.getString(R.string.repository_next_pdf), previous = app.getString(R.string.repository_last_pdf);
        assertNull(action(bar, previous));
        action(bar, next).performClick();
        File second = new File(RepositoryPdfUtils.getInstance().getLocalPdfPath(app, 1, "/kb/wiring.pdf"));
        await(() -> second.length() == wiring.length);
        assertArrayEquals(wiring, Files.readAllBytes(second.toPath()));
        // on the last PDF only "previous" remains
        assertNull(action(bar, next));
        assertNotNull(action(bar, previous));
        action(bar, previous).performClick();
        assertNull(action(bar, previous));
        assertNotNull(action(bar, next));
    }

    @Test
    public void aPdfNamedInCapitalsIsDownloadedToo() throws Exception {
        RepositoryCloudSetup.start();
        Application app = RuntimeEnvironment.getApplication();
        byte[] manual = "%PDF-1.4 manual".getBytes();
        send(new Request.Builder().url(CLOUD + "/api/data/kb/MANUAL.PDF").put(RequestBody.create(MediaType.get("application/pdf"), manual)).build());
        send(new Request.Builder().url(CLOUD + "/api/client/cyclopedia/publish").post(new FormBody.Builder()
                .add("title", "Rail pressure too low").add("pcode", "P0087").add("typeId", "1").add("typeName", "Fault cases")
                .add("fileName", "MANUAL.PDF").add("sysFileName", "kb/MANUAL.PDF").build()).build());

        RepositoryNewDataModel model = ((RmiRepositoryNewController) ControllerSupportWrapper.getController(RmiRepositoryNewController.ControllerName)).$model();
        model.setClickHistory(false);
        model.setClickItemId(1);

        Robolectric.buildActivity(FenreTecRepositoryPdfActivity.class).setup();
        File pdf = new File(RepositoryPdfUtils.getInstance().getLocalPdfPath(app, 1, "/kb/MANUAL.PDF"));
        await(() -> pdf.length() == manual.length);
        assertArrayEquals(manual, Files.readAllBytes(pdf.toPath()));
    }
}
