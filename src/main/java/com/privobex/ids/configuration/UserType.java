package com.privobex.ids.configuration;

/**
 * 用于区分在专家版特有功能的权限
 */
public enum UserType {
    /**
     * Only EXPERT grants the expert-only feature permissions.
     */
    EXPERT,//专家
    TECHNICIAN//网点技师
}
