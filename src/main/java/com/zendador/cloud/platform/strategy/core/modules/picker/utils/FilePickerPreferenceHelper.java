package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.content.Context;

/** The picker's stored state: the last folder a file was picked from, under the caller's key. */
public class FilePickerPreferenceHelper extends PreferencesHelper {

    public FilePickerPreferenceHelper(Context context) {
        super(context, "file_picker");
    }

    public String obtainHistoricalPath(String key) {
        return getString(key);
    }

    public void saveHistoricalPath(String key, String path) {
        putString(key, path);
    }
}
