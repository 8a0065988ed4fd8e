package com.zendador.cloud.platform.strategy.core.business.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.standin.DiagClientEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** EOL rewrite online: the packages the server offers for the ECU, the rewrite logs handed in, the rewrite allowance. */
@RunWith(RobolectricTestRunner.class)
public class EolRewriteApiTest {

    /** Registers the API providers as the app's generated module loader does. */
    public static final class ProvidersLoader implements ModuleLoader {
        @Override
        public void loadInto(ModuleOptions options) {
            options.addSupport("IClientApiProvider", new DefaultClientApiProvider());
        }
    }

    private static void post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + DiagnosisCloudServer.PORT + path).post(form.build()).build()).execute().close();
    }

    @Test
    public void packagesAreListedForTheEcuAndLogsAreHandedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        Knife.registerKnifeLoader(ProvidersLoader.class);
        new DiagClientEndpoints().run();
        DiagnosisCloudServer.get().reset();
        new DiagClientEndpoints().run();
        post("/api/client/eolfile/publish", "fileName", "EDC17_v2.hex", "ecuModel", "EDC17", "vehicleSeries", "J6", "vehicleModel", "J6P");
        post("/api/client/eolfile/publish", "fileName", "DCM3.7.hex", "ecuModel", "DCM3.7");
        post("/api/client/cuser/add", "userName", "e1", "displayName", "Expert One", "rewriteTimes", "1");
        IClientApiProvider api = ServiceApiProvider.getInstance().clientApiProvider();

        ResponseResult<List<EolFileEntity>> files = api.eolFileAction().list(0, 10, null, "EDC17", "J6", "J6P").blockingFirst();
        assertTrue(files.isSuccessful());
        assertEquals(1, files.getData().size());
        assertEquals("EDC17_v2.hex", files.getData().get(0).getFileName());
        assertEquals("eol/EDC17/EDC17_v2.hex", files.getData().get(0).getSysFileName());

        // The logs kept on the device are handed in as one list.
        EolRewriteLogTableDao dao = EolRewriteLogTableDao.get();
        EolRewriteLogEntity log = new EolRewriteLogEntity();
        log.setFileName("EDC17_v2.hex");
        log.setVin("LFV2A21K8E4000001");
        log.setSource(1);
        dao.save(log);
        List<EolRewriteLogEntity> kept = dao.query();
        ResponseResult<String> handedIn = api.eolRewriteLogAction().add(kept).blockingFirst();
        assertTrue(handedIn.isSuccessful());
        assertEquals(String.valueOf(kept.size()), handedIn.getData());

        // Each rewrite uses up the expert's allowance; none is left after the first.
        assertTrue(api.eolRecreaseRewriteTimesAction().decreaseRewriteTimes("e1", 1).blockingFirst().isSuccessful());
        ResponseResult<String> refused = api.eolRecreaseRewriteTimesAction().decreaseRewriteTimes("e1", 1).blockingFirst();
        assertFalse(refused.isSuccessful());
        assertEquals("no rewrite times left", refused.getMsg());
    }
}
