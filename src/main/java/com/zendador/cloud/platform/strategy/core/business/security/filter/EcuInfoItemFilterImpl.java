/*
 * Filters ECU items by the current role user's stored permissions rather than by security level,
 * through the RoleUserPermissionManager singleton.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;

/**
 * EcuInfo 过滤器：按当前角色用户权限判断，不使用保密等级
 */
public class EcuInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<EcuInfoEntity> {
    public static final EcuInfoItemFilterImpl FILTER                            = new EcuInfoItemFilterImpl();


    @Override
    public boolean acceptSecurityLevel(EcuInfoEntity data, int extendSecurityLevel) {
        // extendSecurityLevel is ignored here; the ECU's series and model are checked against the
        // stored role permissions instead.
        return data != null && RoleUserPermissionManager.getInstance().hasPermission(data);
    }

}
