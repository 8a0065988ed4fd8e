package com.cysavan.publiclib.utils.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;

/** Saving pictures to files. */
public class ImageUtils {

    /**
     * Writes the bitmap to file as JPEG (PNG for a .png name); with notifyGallery the media scanner is told.
     * Returns whether it was written.
     */
    public static boolean saveImageToExternal(Context context, Bitmap bitmap, boolean notifyGallery, File file) {
        if (bitmap == null || bitmap.isRecycled() || file == null) return false;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        boolean png = file.getName().toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) return false;
        } catch (IOException e) {
            return false;
        }
        if (notifyGallery && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }

    /** Copies sourcePath into dir under fileName when subscribed; emits the new path. */
    public static Observable<String> observableSaveFile(String dir, String fileName, String sourcePath) {
        return Observable.fromCallable(() -> {
            File target = new File(dir, fileName);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
            try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        });
    }
}
