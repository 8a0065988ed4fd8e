package com.cysavan.mediaengine.vslam;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of the AR data: dates and the JSON saved as res.json.
 */
public class ARDataParser {
    private ARDataParser() {
    }

    public static String convertTimestamp2Date(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timestamp));
    }

    public static String arDataToString(ARData arData) {
        return new Gson().toJson(arData);
    }
}
