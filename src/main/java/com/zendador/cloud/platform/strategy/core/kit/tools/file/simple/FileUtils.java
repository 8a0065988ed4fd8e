package com.zendador.cloud.platform.strategy.core.kit.tools.file.simple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Reading and writing text files (UTF-8). */
public final class FileUtils {

    private FileUtils() {
    }

    /** The file's text, or defValue when it can't be read; trim drops the outer blanks. */
    public static String readText(String path, String defValue, boolean trim) {
        String text = readText(path, defValue);
        return trim && text != null ? text.trim() : text;
    }

    public static String readText(String path, String defValue) {
        File file = new File(path);
        if (!file.isFile()) {
            return defValue;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defValue;
        }
    }

    /** The file's text in the charset, or null when it can't be read. */
    public static String readTxtFile(File file, String charset) {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean writeText(File file, String text) {
        return writeText(file, text, false);
    }

    /** Writes (or appends) the text, making the folders; false when it can't. */
    public static boolean writeText(File file, String text, boolean append) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
