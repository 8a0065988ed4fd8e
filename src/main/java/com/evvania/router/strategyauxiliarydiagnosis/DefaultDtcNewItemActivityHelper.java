/*
 * Builds a request for detection$diagnosis$dtc_item, routed to DefaultDtcNewItemActivity, with an
 * id and one boolean flag as its chainable values.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultDtcNewItemActivityHelper extends ActivityHelper {
    public DefaultDtcNewItemActivityHelper() {
        super("detection$diagnosis$dtc_item");
    }

    public DefaultDtcNewItemActivityHelper withId(String id) {
        put("id", id);
        return this;
    }

    /**
     * The boolean is stored under is_show_ll02 whatever the parameter is called; only that key
     * string matters to the reader.
     */
    public DefaultDtcNewItemActivityHelper withIsShowLLO2(boolean hideSearchLayout) {
        put("is_show_ll02", hideSearchLayout);
        return this;
    }
}
