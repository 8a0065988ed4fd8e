/*
 * Stand-in for the single-sign-on SDK of the workplace messenger (a sign-in service, not rebuilt): it takes
 * the result intents that the messenger app would send back to the activity.
 */
package com.ss.android.larksso;

import android.app.Activity;
import android.content.Intent;

public class LarkSSO {
    private static final LarkSSO INSTANCE = new LarkSSO();

    public static LarkSSO inst() {
        return INSTANCE;
    }

    /** Reads a sign-in result carried by the intent; an intent without one is ignored. */
    public void parseIntent(Activity activity, Intent intent) {
    }
}
