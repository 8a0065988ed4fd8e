/*
 * Contract for putting an unread-count badge on a launcher icon and reporting which launchers an
 * implementation handles.
 */
package com.fenretec.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
