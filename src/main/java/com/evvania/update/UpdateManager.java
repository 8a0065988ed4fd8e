package com.evvania.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks a server for a newer version (its JSON read as the given {@link UpdateInfo} class) and
 * reports to the listener whether there is one (a version above the installed one, not skipped);
 * downloads it on request.
 */
public final class UpdateManager {

    private static final String PREFS = "evvania_update";
    private static final UpdateManager INSTANCE = new UpdateManager();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(UpdateOptions options) {
        return options.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void check(final UpdateOptions options, final Class<? extends UpdateInfo> infoClass, final AbstractUpdateListener listener) {
        listener.options = options;
        if (!options.shouldCheckUpdate()) return;
        long period = options.getUpdatePeriod() == null ? 0 : options.getUpdatePeriod().getPeriod();
        long last = prefs(options).getLong("last:" + options.getKey(), 0);
        if (period > 0 && System.currentTimeMillis() - last < period) return;
        listener.onStart();
        executor.execute(() -> {
            try {
                UpdateInfo info;
                try (Response response = client.newCall(new Request.Builder().url(options.getCheckUrl()).build()).execute()) {
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    info = new Gson().fromJson(response.body().string(), infoClass);
                }
                prefs(options).edit().putLong("last:" + options.getKey(), System.currentTimeMillis()).apply();
                final boolean newer = isNewer(options, info);
                final UpdateInfo result = info;
                main.post(() -> {
                    if (newer) listener.onShowUpdateUI(result);
                    else listener.onShowNoUpdateUI();
                    listener.onFinish();
                });
            } catch (final Exception e) {
                main.post(() -> {
                    listener.onError(e);
                    listener.onFinish();
                });
            }
        });
    }

    /** Whether the server's version is above the installed one and was not skipped. */
    public boolean isNewer(UpdateOptions options, UpdateInfo info) {
        if (info == null || info.getVersionName() == null) return false;
        if (info.getVersionCode() <= options.getLocalVersionCode()) return false;
        String skipped = prefs(options).getString("skip:" + options.getKey(), null);
        return info.isForceUpdate() || !info.getVersionName().equals(skipped);
    }

    public void skipVersion(UpdateOptions options, UpdateInfo info) {
        prefs(options).edit().putString("skip:" + options.getKey(), info.getVersionName()).apply();
    }

    public File getDownloadFile(UpdateInfo info, UpdateOptions options) {
        String name = info.getAppName();
        if (name == null || name.isEmpty()) name = "update_" + info.getVersionName();
        return new File(options.getDownloadDirectory(), name);
    }

    /** Downloads the new version to {@link #getDownloadFile}, reporting the progress. */
    public void download(final UpdateInfo info, final UpdateOptions options, final AbstractUpdateListener listener) {
        executor.execute(() -> {
            File file = getDownloadFile(info, options);
            try {
                if (file.exists() && !options.shouldOverWrite()) {
                    main.post(() -> listener.onShowUpdateProgressUI(info, options, 100));
                    return;
                }
                file.getParentFile().mkdirs();
                try (Response response = client.newCall(new Request.Builder().url(info.getApkUrl()).build()).execute()) {
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n, lastPercent = -1;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 99 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                main.post(() -> listener.onShowUpdateProgressUI(info, options, percent));
                            }
                        }
                    }
                }
                main.post(() -> listener.onShowUpdateProgressUI(info, options, 100));
            } catch (final Exception e) {
                file.delete();
                main.post(() -> listener.onError(e));
            }
        });
    }

    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".rxd.fileProvider", file)
                        : Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
