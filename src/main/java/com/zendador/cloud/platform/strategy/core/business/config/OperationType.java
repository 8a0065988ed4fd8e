package com.zendador.cloud.platform.strategy.core.business.config;

/** Menu operations on a list; the ordinal is used as the menu item id. */
public enum OperationType {
    IMPORT, EXPORT
}
