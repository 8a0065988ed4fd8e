package com.zendador.cloud.platform.strategy.core.kit.tools.file.simple;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Reading, writing, copying and deleting files by path. */
public final class FileUtils {

    private FileUtils() {}

    public static void closeIo(Closeable closeable) {
        if (null == closeable) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) off += n;
            return data;
        }
    }

    /** The file's text in the charset (UTF-8 when empty). */
    public static String readText(String path, String charset) throws IOException {
        return readText(path, charset, false);
    }

    /** As {@link #readText(String, String)}; with trim, without the surrounding blanks. */
    public static String readText(String path, String charset, boolean trim) throws IOException {
        Charset cs = (null == charset || charset.isEmpty()) ? StandardCharsets.UTF_8 : Charset.forName(charset);
        String text = new String(readBytes(new File(path)), cs);
        return trim ? text.trim() : text;
    }

    /** The file's text in the charset, or null when it can't be read. */
    public static String readTxtFile(File file, String charset) {
        try {
            return new String(readBytes(file), Charset.forName(charset));
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's bytes in Base64, or null when it can't be read. */
    public static String readBase64(String path) {
        try {
            return Base64.encodeToString(readBytes(new File(path)), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap readBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static boolean writeText(File file, String text) {
        return writeText(file, text, false);
    }

    /** Writes (or appends) the text as UTF-8, making the folders; false on an I/O error. */
    public static boolean writeText(File file, String text, boolean append) {
        if (null != file.getParentFile()) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean createFile(File file) {
        try {
            if (null != file.getParentFile()) file.getParentFile().mkdirs();
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the file, making the target's folders; false on an I/O error. */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File target = new File(targetPath);
        if (null != target.getParentFile()) target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (null == files) return;
        for (File f : files) {
            if (f.isDirectory()) delFolder(f.getAbsolutePath());
            else f.delete();
        }
    }

    /** Deletes the folder and everything in it. */
    public static void delFolder(String path) {
        delAllFile(path);
        new File(path).delete();
    }
}
