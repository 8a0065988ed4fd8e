package com.zendador.cloud.platform.strategy.technician.config;

/**
 * The pages of the maintenance schedule (the "target" route parameter is the ordinal): the items to
 * handle, the history, a new item (for a trouble code) and an item edited.
 */
public enum MaintenanceScheduleType {
    HANDLE_LIST, HISTORY_LIST, CREATE, EDIT
}
