// Stand-in for the image compressor com.zxy.tiny (not served on Maven Central): compresses pictures with
// Android's Bitmap (scaled down to fit the options' size, written as JPEG at the options' quality) on a
// worker thread and answers on the main thread. Only the members the diagnosis code calls.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public static class FileCompressOptions {
        /** JPEG quality 0..100. */
        public int quality = 76;
        /** The longest side of the result in pixels (0: keep). */
        public int size = 1280;
        /** Where the results go (null: beside each source). */
        public String outfile;
    }

    public BatchSource source(String[] files) {
        return new BatchSource(files);
    }

    public static class BatchSource {
        final String[] files;

        BatchSource(String[] files) {
            this.files = files;
        }

        public BatchFileCompressor batchAsFile() {
            return new BatchFileCompressor(files);
        }
    }

    public static class BatchFileCompressor {
        private final String[] files;
        private FileCompressOptions options = new FileCompressOptions();

        BatchFileCompressor(String[] files) {
            this.files = files;
        }

        public BatchFileCompressor withOptions(FileCompressOptions options) {
            if (options != null) this.options = options;
            return this;
        }

        public void batchCompress(FileBatchCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String[] out = new String[files.length];
                boolean ok = true;
                Throwable error = null;
                for (int i = 0; i < files.length; i++) {
                    try {
                        out[i] = compress(files[i], i);
                    } catch (Throwable t) {
                        ok = false;
                        error = t;
                    }
                }
                final boolean success = ok;
                final Throwable t = error;
                main.post(() -> callback.callback(success, success ? out : null, t));
            }, "tiny-compress").start();
        }

        String compress(String path, int i) throws IOException {
            Bitmap src = BitmapFactory.decodeFile(path);
            if (src == null) throw new IOException("not a picture: " + path);
            int longest = Math.max(src.getWidth(), src.getHeight());
            Bitmap bmp = src;
            if (options.size > 0 && longest > options.size) {
                float k = options.size / (float) longest;
                bmp = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * k)),
                        Math.max(1, Math.round(src.getHeight() * k)), true);
            }
            File in = new File(path);
            File dir = options.outfile != null ? new File(options.outfile) : in.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            File out = new File(dir, "tiny_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, options.quality, os)) throw new IOException("compress failed: " + path);
            }
            return out.getAbsolutePath();
        }
    }
}
