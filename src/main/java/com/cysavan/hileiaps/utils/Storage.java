/*
 * Chooses where recordings go and how much free space is left there, based on the storage type
 * Util.getStorageType reports for the LeiaBoxUtils context. The type is compared against ordinals
 * of EnStorageDev, so reordering its constants changes which branch runs. A TF card maps to the
 * public DCIM directory and internal storage to a Video folder under the app files directory. Any
 * other type gives an empty path and UNAVAILABLE space.
 */
package com.cysavan.hileiaps.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.cysavan.publiclib.utils.LeiaBoxUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Storage {

    private static final String TAG = "RecordStorage";


    /**
     * Matched by ordinal: internal is 0, TF card 1, network 2.
     */
    public enum EnStorageDev {
        STORAGE_DEV_INTERNAL,
        STORAGE_DEV_TFCARD,
        STORAGE_DEV_NETWORK,
    }

    /**
     * Indicates there is no storage.
     */
    public static final long UNAVAILABLE = -1L;
    /**
     * Indicates the storage is being prepared.
     */
    public static final long PREPARING = -2L;
    /**
     * Indicates the storage space is not calculated.
     */
    public static final long UNKNOWN_SIZE = -3L;


    public static String getRecordFileName() {
        return formatDate();
    }

    public static String formatDate() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // pattern uses hyphens and an underscore instead of colons and spaces, so the result works
        // as a file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    public static String  filePath() {
        int storageState = Util.getStorageType(LeiaBoxUtils.getContext());
        if (storageState == EnStorageDev.STORAGE_DEV_TFCARD.ordinal()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        } else if (storageState == EnStorageDev.STORAGE_DEV_INTERNAL.ordinal()) {
            // Only builds the path; the Video folder is not created here.
            return LeiaBoxUtils.getContext().getFilesDir().getPath() + File.separator + "Video";
        } else {
            return "";
        }
    }

    private static long getSDCardAvailableSpace() {
        File target = Environment.getExternalStorageDirectory();
        DebugUtils.INSTANCE.logI("getSDCardAvailableSpace:" + target.getPath(), 1);

        // Stays UNKNOWN_SIZE if StatFs cannot read the path.
        long freeBytes = UNKNOWN_SIZE;
        try {
            StatFs stat = new StatFs(target.getPath());
            long availableBlocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();
            // Free bytes are free blocks times block size; for example 1000 blocks of 4096 bytes
            // give 4,096,000 bytes.
            freeBytes = availableBlocks * blockSize;
        } catch (Exception e) {
            Log.i(TAG, "Failed to access external storage", e);
        }
        return freeBytes;
    }

    private static long getInternalStorageAvailableSpace() {
        File target = LeiaBoxUtils.getContext().getFilesDir();
        DebugUtils.INSTANCE.logI("getInternalStorageAvailableSpace:" + target.getPath(), 1);

        long freeBytes = UNKNOWN_SIZE;
        try {
            StatFs stat = new StatFs(target.getPath());
            long availableBlocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();
            freeBytes = availableBlocks * blockSize;
        } catch (Exception e) {
            Log.i(TAG, "Failed to access external storage", e);
        }
        return freeBytes;
    }

    /**
     * Returns free bytes, or a negative sentinel: UNAVAILABLE for a network or unrecognised type,
     * UNKNOWN_SIZE when the stat fails.
     */
    public static long getAvailableSpace() {
        int storageState = Util.getStorageType(LeiaBoxUtils.getContext());
        if (storageState == EnStorageDev.STORAGE_DEV_TFCARD.ordinal()) {
            return getSDCardAvailableSpace();
        } else if (storageState == EnStorageDev.STORAGE_DEV_INTERNAL.ordinal()) {
            return getInternalStorageAvailableSpace();
        } else {
            return UNAVAILABLE;
        }
    }

}
