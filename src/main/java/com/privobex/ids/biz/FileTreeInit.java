/*
 * Chooses the root directory for the file tree helper. It uses the configured data directory when
 * that is non-empty, and otherwise the app's own storage.
 */
package com.privobex.ids.biz;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.EnvConfig;

import java.io.File;

public class FileTreeInit implements Initializer {

    @Override
    public void init(Context context) {
        EnvConfig envConfig = RXDClient.getInstance().getClientConfig().getEnvConfig();
        if (envConfig.getDataDir().isEmpty()) {
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files directory is the fallback.
            File parentDir = context.getExternalFilesDir(null);
            if (parentDir == null) {
                parentDir = context.getFilesDir();
            }
            FileTreeHelper.getInstance().init(parentDir);
        } else {
            // A non-empty configured path is used as given, without checking that it exists.
            FileTreeHelper.getInstance().init(new File(envConfig.getDataDir()));
        }
    }

}
