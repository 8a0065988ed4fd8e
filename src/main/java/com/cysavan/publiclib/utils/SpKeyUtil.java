/*
 * Stores a few string and long values in a private SharedPreferences file named sp_key, reached
 * through one lazily created instance. Each setter writes through the shared editor and applies
 * asynchronously, and each getter reads with a default: an empty string for text, 0 for the tick
 * and a fixed default for the search URL.
 */
package com.cysavan.publiclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * sp工具类
 */

public class SpKeyUtil {
    private static SpKeyUtil spUtil;
    private SharedPreferences hmSpref;
    private SharedPreferences.Editor editor;
    private static final String SP_NAME = "sp_key";
    private static final String CONFERENCE_ID = "conferenceId";
    private static final String APP_KEY = "appkey";
    private static final String SECRET = "secret";
    private static final String USER_ID = "userId";
    private static final String SEARCH_URL = "searchUrl";
    private static final String LARGEST_TICK = "largest_tick";
    public static final String MEETING_CONTENT = "MeetingContent";
    public static final String RECORD_TAG = "RecordTag";

    private SpKeyUtil() {
        // The context comes from LeiaBoxUtils rather than from the caller, so getInstance takes no
        // argument.
        hmSpref = LeiaBoxUtils.getContext().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter; this apply has no pending edits to write.
        editor = hmSpref.edit();
        editor.apply();
    }

    public static SpKeyUtil getInstance() {
        if (spUtil == null) {
            synchronized (SpKeyUtil.class) {
                if (spUtil == null) {
                    spUtil = new SpKeyUtil();
                }
            }
        }
        return spUtil;
    }

    public void setMeetingContent(String content) {
        editor.putString(MEETING_CONTENT, content);
        editor.apply();
    }

    public String getMeetingContent() {
        return hmSpref.getString(MEETING_CONTENT, "");
    }

    public void setRecordTag(String tag) {
        editor.putString(RECORD_TAG, tag);
        editor.apply();
    }

    public String getRecordTag() {
        return hmSpref.getString(RECORD_TAG, "");
    }

    /**
     * Stored as a long; getLargestTick returns 0 until this has been called.
     */
    public void setLargestTick(long largest_tick) {
        editor.putLong(LARGEST_TICK, largest_tick);
        editor.apply();
    }

    public long getLargestTick() {
        return hmSpref.getLong(LARGEST_TICK, 0);
    }

    public void setSearchUrl(String url) {
        editor.putString(SEARCH_URL, url);
        editor.apply();
    }

    public String getSearchUrl() {
        return hmSpref.getString(SEARCH_URL, "http://platform.example/base-service/service/S_BE_AS_03");
    }
}
