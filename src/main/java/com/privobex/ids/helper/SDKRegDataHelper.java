/*
 * Process-wide key/value cache for registration data, reached through getInstance(). Typed getters
 * and chained savers wrap the generic save and take for the app type and box type keys, and the
 * user name and token constants are further keys for the same store.
 */
package com.privobex.ids.helper;

import java.util.HashMap;
import java.util.Map;

public class SDKRegDataHelper {

    private final Map<String, Object> dataCache = new HashMap<>();

    public final static String DATA_APP_TYPE = "appType";
    public final static String DATA_BOX_TYPE = "boxType";

    /**
     * Created lazily by getInstance, whose check inside the lock creates at most one instance when
     * first calls race.
     */
    private static SDKRegDataHelper INSTANCE = null;

    public static SDKRegDataHelper getInstance() {
        if (null == INSTANCE) {
            synchronized (SDKRegDataHelper.class) {
                if (null == INSTANCE) {
                    INSTANCE = new SDKRegDataHelper();
                }
            }
        }
        return INSTANCE;
    }

    private SDKRegDataHelper() {
    }

    public String getAppType() {
        return take(DATA_APP_TYPE);
    }

    public SDKRegDataHelper saveAppType(String carBrandCode) {
        save(DATA_APP_TYPE, carBrandCode);
        return this;
    }

    public int getBoxType() {
        Integer boxType = take(DATA_BOX_TYPE);
        // Falls back to 1 when no box type has been saved.
        return boxType == null ? 1 : boxType;
    }

    public SDKRegDataHelper saveBoxType(int carBrandCode) {
        save(DATA_BOX_TYPE, carBrandCode);
        return this;
    }

    public void save(String key, Object value) {
        dataCache.put(key, value);
    }

    /**
     * The cast is unchecked: a stored value of another type fails with ClassCastException only
     * where the caller assigns the result, as getBoxType would if a non-Integer were saved under
     * its key.
     */
    public <T> T take(String key) {
        Object object = dataCache.get(key);
        if (null != object) {
            @SuppressWarnings("unchecked")
            T typed = (T) object;
            return typed;
        }
        return null;
    }

    /**
     * 用户name
     */
    public final static String USER_NAME = "username";

    /**
     * 用户token
     */
    public final static String USER_TOKEN = "token";
}
