/*
 * Static helpers that read a File as text, as Base64 or as a Bitmap by passing its absolute path
 * to FileUtils.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.file.simple;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class FileReader {

    private final FileReader self = this;
    public static String readText(File file) {
        // A missing file returns null before FileUtils is called.
        if (!file.exists())
            return null;

        try {
            return FileUtils.readText(file.getAbsolutePath(), "");

        } catch (IOException e) {
            // An IOException is printed and also returns null, so callers cannot tell a failed
            // read from a missing file.
            e.printStackTrace();
            return null;
        }
    }

    public static String readBase64(File file) {
        if (!file.exists())
            return null;

        return FileUtils.readBase64(file.getAbsolutePath());
    }

    public static Bitmap readBitmap(File file) {
        return FileUtils.readBitmap(file.getAbsolutePath());
    }
}
