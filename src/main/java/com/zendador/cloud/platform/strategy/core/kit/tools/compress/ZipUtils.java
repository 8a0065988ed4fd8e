package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives: files and folders (with their content) packed into one archive, an archive unpacked
 * into a folder.
 */
public final class ZipUtils {

    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /** Packs the files (a folder with all it holds, under its own name) into zipFile, replacing it. */
    public static void zipFiles(Collection<File> srcFiles, File zipFile) throws IOException {
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (File file : srcFiles) {
                zip(file, "", zos);
            }
        }
    }

    private static void zip(File file, String rootPath, ZipOutputStream zos) throws IOException {
        String name = rootPath + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                return;
            }
            for (File child : children) {
                zip(child, name + "/", zos);
            }
        } else {
            zos.putNextEntry(new ZipEntry(name));
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                copy(in, zos);
            }
            zos.closeEntry();
        }
    }

    /** Unpacks the archive at zipFilePath into the folder targetPath (made when missing). */
    public static void unzipFile(String zipFilePath, String targetPath) throws IOException {
        File target = new File(targetPath);
        if (!target.exists()) target.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                String targetCanonical = target.getCanonicalPath();
                String outCanonical = out.getCanonicalPath();
                if (!outCanonical.equals(targetCanonical)
                        && !outCanonical.startsWith(targetCanonical + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File dir = out.getParentFile();
                    if (dir != null && !dir.exists()) dir.mkdirs();
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        copy(zis, os);
                    }
                }
                zis.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
