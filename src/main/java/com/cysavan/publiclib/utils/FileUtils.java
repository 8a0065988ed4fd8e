package com.cysavan.publiclib.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Creates the folder and returns its path; when it already exists, the first free
     * "path_n" from n = index + 1 is created and returned instead.
     */
    public static String createFolder(String path, int index) {
        File dir = new File(path);
        int n = index;
        while (dir.exists()) dir = new File(path + "_" + (++n));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean deleteFolder(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteRecursively(c);
        return f.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static long getFileLength(String path) {
        return path == null ? -1 : new File(path).isFile() ? new File(path).length() : -1;
    }

    public static String getFileName(String path) {
        if (path == null) return "";
        int i = path.lastIndexOf(File.separatorChar);
        return i < 0 ? path : path.substring(i + 1);
    }

    public static boolean isJpg(String path) {
        String p = path == null ? "" : path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg");
    }

    /** Lower-case hex MD5 of the file's bytes, or null when it can't be read. */
    public static String getFileMD5String(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String readFile(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) off += n;
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean saveStringToSDCard(String text, File file) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeIo(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The file a content or file uri points at: a file uri gives its path; other uris are copied into the
     * cache folder (null when the uri can't be read).
     */
    public static File uriToFile(android.net.Uri uri, android.content.Context context) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File out = new File(context.getCacheDir(), name);
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream os = new java.io.FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
            return out;
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
