package com.cysavan.mediaengine.utils;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Copies assets to storage and writes text files.
 */
public class FileHelper {
    private static final String TAG = "FileHelper";

    private FileHelper() {
    }

    /** Copies the stream to path (its folder is made) and closes the stream. */
    public static void CopyAssets2Sdcard(InputStream in, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            in.close();
            throw new IOException("cannot create " + parent);
        }
        try (InputStream src = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = src.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Copies the asset folder with its subfolders to destDir; an existing file is replaced only
     * with overwrite. False when an asset could not be copied.
     */
    public static boolean CopyAssetsFolder2Sdcard(AssetManager assets, String assetDir, String destDir, boolean overwrite) {
        try {
            String[] names = assets.list(assetDir);
            if (names == null || names.length == 0) {
                File dest = new File(destDir);
                if (dest.exists() && !overwrite) {
                    return true;
                }
                CopyAssets2Sdcard(assets.open(assetDir), destDir);
                return true;
            }
            boolean ok = true;
            for (String name : names) {
                ok &= CopyAssetsFolder2Sdcard(assets, assetDir + "/" + name, destDir + File.separator + name, overwrite);
            }
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetDir + ": " + e);
            return false;
        }
    }

    public static boolean saveStringToSDCard(String text, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save " + path + ": " + e);
            return false;
        }
    }
}
