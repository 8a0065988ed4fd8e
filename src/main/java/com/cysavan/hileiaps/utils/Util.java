package com.cysavan.hileiaps.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Util {
    /**
     * Where records are stored, as the ordinal of Storage.EnStorageDev: a mounted removable card
     * (TFCARD, 1) when the device has one, else internal storage (INTERNAL, 0).
     */
    public static int getStorageType(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                return Storage.EnStorageDev.STORAGE_DEV_TFCARD.ordinal();
            }
        }
        return Storage.EnStorageDev.STORAGE_DEV_INTERNAL.ordinal();
    }
}
