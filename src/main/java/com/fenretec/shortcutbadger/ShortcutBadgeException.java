/*
 * Checked exception a Badger throws when a badge count cannot be applied, optionally carrying the
 * underlying cause.
 */
package com.fenretec.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception cause) {
        super(message, cause);
    }
}
