package com.evvania.sqlite.db.enums;

/**
 * How a primary key gets its value.
 */
public enum AssignType {
    /** The database assigns it on insert (when the entity's value is 0 or less). */
    AUTO_INCREMENT,
    /** The entity sets it. */
    BY_MYSELF,
    /** The entity sets it (another name kept by callers). */
    CUSTOM_ASSIGN
}
