package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/** A file's extension and MIME type, from its name. */
public class MimeTypes {

    /** The text after the name's last dot, lower-case; "" when there is none. */
    public static String getExtension(String uri) {
        if (uri == null) return "";
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Null for a folder or an unknown extension. */
    public static String getMimeType(File file) {
        if (file.isDirectory()) return null;
        String extension = getExtension(file.getName());
        return extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
