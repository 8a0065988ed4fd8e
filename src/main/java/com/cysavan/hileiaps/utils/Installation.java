/*
 * Gives each app installation a random UUID kept in a file named INSTALLATION in the app files
 * directory. id() is synchronized and caches the value in a static field, so the file is touched
 * only until a value is cached: created with a fresh UUID if absent, otherwise read back in full.
 */
package com.cysavan.hileiaps.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.UUID;

public final class Installation {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String INSTALLATION = "INSTALLATION";
    private static String deviceId;

    private Installation(){
    }

    /**
     * Any read or write failure is rethrown wrapped in a RuntimeException. deviceId then stays
     * null, so the next call tries the file again.
     */
    public synchronized static String id(@NonNull Context context) throws RuntimeException {
        if (deviceId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if(!installation.exists())
                    deviceId = writeInstallationFile(installation);
                else
                    deviceId = readInstallationFile(installation);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        return deviceId;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    static String readInstallationFile(@NonNull File installation) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(installation, "r")) {
            // The buffer is sized to the whole file and decoded as UTF-8 without trimming, so any
            // extra bytes in the file become part of the id.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, UTF_8);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @NonNull
    static String writeInstallationFile(@NonNull File installation) throws IOException {
        try (OutputStream out = new FileOutputStream(installation)) {
            String id = UUID.randomUUID().toString();
            // Written without a trailing newline, so reading the whole file back returns exactly
            // this id.
            out.write(id.getBytes(UTF_8));
            out.flush();
            return id;
        }
    }
}
