package com.fenretec.shortcutbadger.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenretec.shortcutbadger.Badger;
import com.fenretec.shortcutbadger.ShortcutBadgeException;

import java.util.Collections;
import java.util.List;

/**
 * Launchers that take the badge count update broadcast (IntentConstants); from Oreo on the broadcast goes
 * under the app's own action as well. A launcher that takes none of them fails the badge.
 */
public class DefaultBadger implements Badger {
    private static final String EXTRA_COUNT = "badge_count";
    private static final String EXTRA_PACKAGE = "badge_count_package_name";
    private static final String EXTRA_CLASS = "badge_count_class_name";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        boolean sent = send(context, IntentConstants.DEFAULT_INTENT_ACTION, componentName, badgeCount);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sent |= send(context, IntentConstants.DEFAULT_OREO_INTENT_ACTION, componentName, badgeCount);
        }
        if (!sent) {
            throw new ShortcutBadgeException("No launcher takes the badge count of " + componentName);
        }
    }

    private static boolean send(Context context, String action, ComponentName componentName, int badgeCount) {
        Intent intent = new Intent(action)
                .putExtra(EXTRA_COUNT, badgeCount)
                .putExtra(EXTRA_PACKAGE, componentName.getPackageName())
                .putExtra(EXTRA_CLASS, componentName.getClassName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            return false;
        }
        context.sendBroadcast(intent);
        return true;
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Collections.emptyList();
    }
}
