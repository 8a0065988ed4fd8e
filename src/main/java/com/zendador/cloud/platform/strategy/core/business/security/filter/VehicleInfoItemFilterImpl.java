/*
 * Filters vehicle items by the current role user's stored permissions rather than by security
 * level, through the RoleUserPermissionManager singleton.
 */
package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;

/**
 * VehicleInfo 过滤器：按当前角色用户权限判断，不使用保密等级
 */
public class VehicleInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<VehicleInfoEntity> {
    public static final VehicleInfoItemFilterImpl FILTER                        = new VehicleInfoItemFilterImpl();


    @Override
    public boolean acceptSecurityLevel(VehicleInfoEntity data, int extendSecurityLevel) {
        // extendSecurityLevel is ignored here; the vehicle's ecuModel, series, model and config
        // are checked against the stored role permissions.
        return data != null && RoleUserPermissionManager.getInstance().hasPermission(data);
    }

}
