/*
 * Wraps one role-user permission entity and answers read and write checks. When the security-role
 * switch is off, every read and write check passes. The switch is read from BoxClientConfig once,
 * at construction. RoleUserPermissionManager builds a fresh handler through handle() for each
 * power-name query.
 */
package com.zendador.cloud.platform.strategy.core.business.security.role;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;

public class RoleUserPermissionHandler {

    private RoleUserPermissionEntity entity;
    private boolean isEnableSecurityRole;


    public RoleUserPermissionHandler(RoleUserPermissionEntity entity) {
        // This is a snapshot of the global switch, so later config changes do not affect a handler
        // that already exists.
        this.isEnableSecurityRole   = BoxClientConfig.getInstance().isEnabledSecurityRole();
        this.entity                 = entity;
    }

    public static RoleUserPermissionHandler handle(RoleUserPermissionEntity entity) {
        return new RoleUserPermissionHandler(entity);
    }



    /**
     * 是否启用安全角色
     * @return true/false
     */
    public boolean isEnableSecurityRole() {
        return isEnableSecurityRole;
    }

    /**
     * 获取当前 角色用户 是否拥有 读权限
     * @return 安全角色未启用时返回 true；否则权限实体存在且拥有读权限时返回 true
     */
    public boolean hasReadPermission() {
        if(!isEnableSecurityRole) {
            return true;
        }
        // With the switch on, a null entity means no read access; otherwise the entity's own
        // hasReadPermission decides.
        return !(entity == null || !entity.hasReadPermission());
    }

    public boolean hasWritePermission() {
        if(!isEnableSecurityRole) {
            return true;
        }
        // Same rule as for reads: with the switch on, a null entity denies write access.
        return !(entity == null || !entity.hasWritePermission());
    }

    public int getReadSecurityLevel() {
        // Returns 0 when there is no entity, and does not consult the security-role switch.
        return entity != null ? entity.getRead() : 0;
    }

    public int getWriteSecurityLevel() {
        return entity != null ? entity.getWrite() : 0;
    }

}
