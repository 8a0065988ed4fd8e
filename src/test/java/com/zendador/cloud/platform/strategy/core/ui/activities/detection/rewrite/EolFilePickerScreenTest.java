package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import static com.zendador.cloud.platform.strategy.core.ui.activities.detection.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.standin.DiagClientEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.BoxJobs;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.EolRewriteJobTest;
import com.zendador.sdk.knife.Knife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The EOL file picker lists the files the platform published for the connected ECU; a tap returns the file. */
@RunWith(RobolectricTestRunner.class)
public class EolFilePickerScreenTest {

    private static void publish(String fileName, String ecuModel) throws Exception {
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + DiagnosisCloudServer.PORT + "/api/client/eolfile/publish")
                .post(new okhttp3.FormBody.Builder().add("fileName", fileName).add("ecuModel", ecuModel).build())
                .build()).execute().close();
    }

    @Test
    public void thePickerListsTheEcusFilesAndReturnsTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxJobs.platform(app).setEnabledSecurityRole(false);
        new DiagClientEndpoints().run();
        DiagnosisCloudServer.get().reset();
        new DiagClientEndpoints().run();
        Knife.registerKnifeLoader(EolRewriteJobTest.ProvidersLoader.class);
        publish("EDC17_v2.hex", "EDC17");
        publish("MD1_v1.hex", "MD1");
        DiagnoseEcuInfoCompat ecu = new DiagnoseEcuInfoCompat();
        ecu.setEcuModel("EDC17");
        PreferenceSettings.getInstance().saveTargetInfo(ecu);

        DefaultEolFilePickerActivity picker = Robolectric.buildActivity(DefaultEolFilePickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        EolFileEntity chosen = (EolFileEntity) shadow.getResultIntent().getSerializableExtra(EolFileEntity.class.getSimpleName());
        assertEquals("EDC17_v2.hex", chosen.getFileName());
    }
}
