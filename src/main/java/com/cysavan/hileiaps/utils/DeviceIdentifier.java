/*
 * Provides one device id string per process, looked up once and then cached in a static field.
 * getGUID fills the cache lazily under double-checked locking. The lookup reads a file in the app
 * cache directory first, then shared preferences, and only when both give an empty value does it
 * create a random UUID and write it to both stores. Each store step is skipped when LeiaBoxUtils
 * has no context, so in that case the id is a random value that is not persisted.
 */
package com.cysavan.hileiaps.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cysavan.publiclib.utils.LeiaBoxUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

public final class DeviceIdentifier {
    @Nullable
    private static volatile String guid;

    private DeviceIdentifier() {
    }

    public static String getGUID() {
        if (guid == null) {
            synchronized (DeviceIdentifier.class) {
                if (guid == null) {
                    guid = getGuid();
                }
            }
        }
        // Guarantees callers get an empty string instead of null if the lookup produced no value.
        if (guid == null) {
            guid = "";
        }
        return guid;
    }

    private static String getGuid() {
        // The file wins over preferences: when it holds a value, the preferences are not read at
        // all.
        String uuid = getUuidFromExternalStorage();
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuidFromSharedPreferences();
        }
        // Covers a missing file, an empty file (readLine gives null) and a missing preference, all
        // of which count as empty.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            DebugUtils.INSTANCE.logI("Generate uuid by random: " + uuid, 1);
            saveUuidToSharedPreferences(uuid);
            saveUuidToExternalStorage(uuid);
        }
        return uuid;
    }

    private static void saveUuidToExternalStorage(@NonNull String uuid) {
        if (LeiaBoxUtils.getContext() == null) {
            return;
        }
        File cacheFile = getGuidFile();
        // The file lives in a sub directory that has to exist before the writer opens it
        File parentDir = cacheFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        // FileWriter replaces any earlier content, so the file holds only the latest id. A write
        // failure is only logged, and the id still lives in preferences.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(cacheFile))) {
            if(!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            writer.write(uuid);
            writer.flush();
            DebugUtils.INSTANCE.logI("Save uuid to cacheFile storage:" + uuid, 1);
        } catch (Exception e) {
            DebugUtils.INSTANCE.logI("Save uuid to cacheFile storage" + e.getMessage(), 1);
        }
    }

    @NonNull
    private static String getUuidFromExternalStorage() {
        String uuid = "";
        if (LeiaBoxUtils.getContext() == null) {
            return uuid;
        }
        File cacheFile = getGuidFile();
        try (BufferedReader reader = new BufferedReader(new FileReader(cacheFile))) {
            // Only the first line is used. A missing file throws, is logged, and leaves the result
            // as an empty string.
            uuid = reader.readLine();
        } catch (Exception e) {
            DebugUtils.INSTANCE.logI("Get uuid from external storage:" + e.getMessage(), 1);
        }
        DebugUtils.INSTANCE.logI("Get uuid from external storage:" + uuid, 1);
        return uuid;
    }

    private static void saveUuidToSharedPreferences(@NonNull String guid) {
        // Without a context the id is not stored in shared preferences.
        if (LeiaBoxUtils.getContext() == null) {
            return;
        }
        LeiaBoxUtils.getContext()
                .getSharedPreferences("GUID", Context.MODE_PRIVATE)
                .edit()
                .putString("uuid", guid)
                .apply();
        DebugUtils.INSTANCE.logI("Save uuid to shared preferences: " + guid, 1);
    }

    @NonNull
    private static String getUuidFromSharedPreferences() {
        if (LeiaBoxUtils.getContext() == null) {
            return "";
        }
        // Defaults to an empty string when no id was ever saved.
        String guid = LeiaBoxUtils.getContext()
                .getSharedPreferences("GUID", Context.MODE_PRIVATE).getString("uuid", "");

        DebugUtils.INSTANCE.logI("Get uuid from shared preferences: " + guid, 1);

        return guid;
    }


    /**
     * Needs a non-null context; every caller checks getContext before reaching this.
     */
    private static File getGuidFile() {
        File guidFile = new File(LeiaBoxUtils.getContext().getCacheDir().getAbsolutePath(), "UUId/.GUID_uuid");
        return guidFile;
    }
}
