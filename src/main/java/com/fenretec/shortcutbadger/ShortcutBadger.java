package com.fenretec.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenretec.shortcutbadger.impl.DefaultBadger;

/**
 * Sets the badge count on the app's launcher icon through the launcher's Badger; 0 removes the badge.
 */
public final class ShortcutBadger {
    private static final Badger BADGER = new DefaultBadger();

    private ShortcutBadger() {
    }

    public static void applyCount(Context context, int badgeCount) throws ShortcutBadgeException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            throw new ShortcutBadgeException("No launch activity in " + context.getPackageName());
        }
        ComponentName component = launch.getComponent();
        BADGER.executeBadge(context, component, badgeCount);
    }

    public static void removeCount(Context context) throws ShortcutBadgeException {
        applyCount(context, 0);
    }
}
