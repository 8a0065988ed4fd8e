/*
 * Broadcast action names for badge count updates: a general action and a package-specific one.
 */
package com.fenretec.shortcutbadger.impl;

 public interface IntentConstants {
     String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
     String DEFAULT_OREO_INTENT_ACTION = "com.fenretec.shortcutbadger.BADGE_COUNT_UPDATE";
}
