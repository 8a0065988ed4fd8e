package com.cysavan.publiclib.glidemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/** HiGlideApp gives the module's GlideRequests, whose network loads go through the module's OkHttp client. */
@RunWith(RobolectricTestRunner.class)
public class HiGlideAppTest {
    @Test
    public void downloadsThroughTheModulesRequests() throws Exception {
        byte[] body = new byte[4096];
        new java.util.Random(3).nextBytes(body);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GlideRequests glide = HiGlideApp.with(activity);
            Future<File> file = glide.downloadOnly()
                    .load("http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png").submit();
            AtomicReference<Object> result = new AtomicReference<>();
            new Thread(() -> {
                try {
                    result.set(file.get());
                } catch (Exception e) {
                    result.set(e);
                }
            }).start();
            long end = System.currentTimeMillis() + 15_000;
            while (result.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(String.valueOf(result.get()), result.get() instanceof File);
            assertArrayEquals(body, Files.readAllBytes(((File) result.get()).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
