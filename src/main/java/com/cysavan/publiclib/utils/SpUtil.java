/*
 * Keeps first-run, access-token and guide-page flags in a private SharedPreferences file named
 * guide_spref behind one lazily created instance. Setters write through a single shared editor and
 * apply asynchronously, and getters read with defaults, so an unset value reads as a fresh
 * install: isFirst true, strings empty, guide pages false. Saving an access token also records
 * when it was saved. setGuidePage and getGuidePage map each guide constant to its own boolean key,
 * and the two whiteboard guides share the host key.
 */
package com.cysavan.publiclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SpUtil spUtil;
    private SharedPreferences hmSpref;
    private SharedPreferences.Editor editor;
    private static final String SP_NAME = "guide_spref";
    private static final String IS_FIRST = "isFirst";
    private static final String REFRESH_TOKEN_TIME = "refresh_token_time";
    private static final String ACCESS_TOKEN = "access_token";
    public static final String GUIDE_PAGE_LOGIN = "GuidePageLogin";
    public static final String GUIDE_PAGE_MULTI_CALL = "GuidePageMultiCall";
    public static final String GUIDE_PAGE_INCALL = "GuidePageIncall";
    public static final String GUIDE_PAGE_FULLSCREEN = "GuidePageFullScreen";
    public static final String GUIDE_PAGE_SPLITSCREEN = "GuidePageSplitScreen";
    public static final String GUIDE_PAGE_LEFT_RIGHT_SLIDE = "GuidePageLeftRightSlide";
    public static final String GUIDE_PAGE_UP_SLIDE = "GuidePageUpSlide";
    public static final String GUIDE_PAGE_POINTER = "GuidePagePointer";
    public static final String GUIDE_PAGE_WHITE_BOARD_HOST = "GuidePageWhiteBoardHost";
    public static final String GUIDE_PAGE_WHITE_BOARD_AUDIENCE = "GuidePageWhiteBoardAudience";

    /**
     * Only the context passed on the first getInstance call is used.
     */
    private SpUtil(Context context) {
        hmSpref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = hmSpref.edit();
        editor.apply();
    }

    public static SpUtil getInstance(Context context) {
        if (spUtil == null) {
            synchronized (SpUtil.class) {
                if (spUtil == null) {
                    spUtil = new SpUtil(context);
                }
            }
        }
        return spUtil;
    }

    /**
     * Stores false, so isFirst returns true only until this is first called.
     */
    public void setFirst() {
        editor.putBoolean(IS_FIRST, false);
        editor.apply();
    }

    public boolean isFirst() {
        return hmSpref.getBoolean(IS_FIRST, true);
    }



    /**
     * Writes the token and then stamps the refresh time, so getRefreshTokenTime reflects this
     * save.
     */
    public void setAccessToken(String token) {
        editor.putString(ACCESS_TOKEN, token);
        editor.apply();
        setRefreshTokenTime();
    }

    public String getAccessToken() {
        return hmSpref.getString(ACCESS_TOKEN, "");
    }

    public void setRefreshTokenTime() {
        // Whole seconds since the epoch as a string, so 12345 ms gives "12"; getRefreshTokenTime
        // returns an empty string until the first call.
        String refreshTime = "" + System.currentTimeMillis() / 1000;
        editor.putString(REFRESH_TOKEN_TIME, refreshTime);
        editor.apply();
    }

    public String getRefreshTokenTime() {
        return hmSpref.getString(REFRESH_TOKEN_TIME, "");
    }


    /**
     * A guide only ever becomes true here, and nothing resets it. An unknown name matches no case,
     * so only an empty apply runs, and a null name throws NullPointerException from the string
     * switch.
     */
    public void setGuidePage(String guide) {
        switch (guide) {
            case GUIDE_PAGE_LOGIN:
                editor.putBoolean(GUIDE_PAGE_LOGIN, true);
                break;
            case GUIDE_PAGE_MULTI_CALL:
                editor.putBoolean(GUIDE_PAGE_MULTI_CALL, true);
                break;
            case GUIDE_PAGE_INCALL:
                editor.putBoolean(GUIDE_PAGE_INCALL, true);
                break;
            case GUIDE_PAGE_FULLSCREEN:
                editor.putBoolean(GUIDE_PAGE_FULLSCREEN, true);
                break;
            case GUIDE_PAGE_SPLITSCREEN:
                editor.putBoolean(GUIDE_PAGE_SPLITSCREEN, true);
                break;
            case GUIDE_PAGE_LEFT_RIGHT_SLIDE:
                editor.putBoolean(GUIDE_PAGE_LEFT_RIGHT_SLIDE, true);
                break;
            case GUIDE_PAGE_UP_SLIDE:
                editor.putBoolean(GUIDE_PAGE_UP_SLIDE, true);
                break;
            case GUIDE_PAGE_POINTER:
                editor.putBoolean(GUIDE_PAGE_POINTER, true);
                break;

            // Both whiteboard guides set the host key, so marking either one marks both as seen.
            case GUIDE_PAGE_WHITE_BOARD_AUDIENCE:
            case GUIDE_PAGE_WHITE_BOARD_HOST:
                editor.putBoolean(GUIDE_PAGE_WHITE_BOARD_HOST, true);
                break;
        }
        editor.apply();
    }

    /**
     * Unknown names return false; the audience name reads the host key, matching setGuidePage.
     */
    public boolean getGuidePage(String guide) {
        boolean result = false;
        switch (guide) {
            case GUIDE_PAGE_LOGIN:
                result = hmSpref.getBoolean(GUIDE_PAGE_LOGIN, false);
                break;
            case GUIDE_PAGE_MULTI_CALL:
                result = hmSpref.getBoolean(GUIDE_PAGE_MULTI_CALL, false);
                break;
            case GUIDE_PAGE_INCALL:
                result = hmSpref.getBoolean(GUIDE_PAGE_INCALL, false);
                break;
            case GUIDE_PAGE_FULLSCREEN:
                result = hmSpref.getBoolean(GUIDE_PAGE_FULLSCREEN, false);
                break;
            case GUIDE_PAGE_SPLITSCREEN:
                result = hmSpref.getBoolean(GUIDE_PAGE_SPLITSCREEN, false);
                break;
            case GUIDE_PAGE_LEFT_RIGHT_SLIDE:
                result = hmSpref.getBoolean(GUIDE_PAGE_LEFT_RIGHT_SLIDE, false);
                break;
            case GUIDE_PAGE_UP_SLIDE:
                result = hmSpref.getBoolean(GUIDE_PAGE_UP_SLIDE, false);
                break;
            case GUIDE_PAGE_POINTER:
                result = hmSpref.getBoolean(GUIDE_PAGE_POINTER, false);
                break;
            case GUIDE_PAGE_WHITE_BOARD_AUDIENCE:
            case GUIDE_PAGE_WHITE_BOARD_HOST:
                result = hmSpref.getBoolean(GUIDE_PAGE_WHITE_BOARD_HOST, false);
                break;
        }
        return result;
    }
}
