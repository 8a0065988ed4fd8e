package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.standin.DiagUpdateEndpoints;
import com.zendador.cloud.platform.standin.DiagnosisCloudServer;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the upgrade tests share: the update server stand-in emptied, then versions published on it. */
public final class UpdateServerSetup {
    private UpdateServerSetup() {
    }

    /** Runs the update server stand-in with no version published. */
    public static void reset() {
        new DiagUpdateEndpoints().run();
        DiagnosisCloudServer.get().reset();
    }

    /** Publishes a version of an update type: its file, number, tips and package content. */
    public static void publish(String type, String fileName, String num, String remark, String content) throws IOException {
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + DiagnosisCloudServer.PORT + "/api/app/version/publish")
                .post(new FormBody.Builder().add("type", type).add("fileName", fileName).add("num", num)
                        .add("remark", remark).add("content", content).build()).build()).execute().close();
    }
}
