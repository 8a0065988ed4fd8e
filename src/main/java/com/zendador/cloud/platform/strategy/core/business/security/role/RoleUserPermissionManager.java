/*
 * Process-wide singleton that answers permission questions for the current role user by delegating
 * to RoleUserPermissionTableDao. ECU and vehicle checks pass their identifying fields to the DAO's
 * five-argument hasPermission. Power-type checks look up the entity by power name and wrap it in a
 * new RoleUserPermissionHandler. savePermissions and clearPermissions change the DAO data, and
 * each check queries the DAO when it is called.
 */
package com.zendador.cloud.platform.strategy.core.business.security.role;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.dao.RoleUserPermissionTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import java.util.List;

public class RoleUserPermissionManager {

    private static volatile RoleUserPermissionManager       mInstance;

    private RoleUserPermissionManager() { }

    /**
     * Double-checked lazy initialisation; the volatile field ensures that other threads see a
     * fully constructed instance.
     */
    public static RoleUserPermissionManager getInstance() {
        if(mInstance == null) {
            synchronized (RoleUserPermissionManager.class) {
                if(mInstance == null) {
                    mInstance = new RoleUserPermissionManager();
                }
            }
        }
        return mInstance;
    }

    public void initSecurityPermission() {
    }

    /**
     * Reads the config on every call, unlike RoleUserPermissionHandler, which captures the switch
     * once.
     */
    public boolean isEnableSecurityRole() {
        return BoxClientConfig.getInstance().isEnabledSecurityRole();
    }

    public boolean hasPermission(EcuInfoEntity ecuInfo) {
        // A null item is denied before the DAO is touched.
        if(ecuInfo == null) {
            return false;
        }
        // ECU checks supply only series and model; the three vehicle arguments are passed as null.
        return RoleUserPermissionTableDao.get()
                .hasPermission(ecuInfo.ecuSeries, ecuInfo.ecuModel, null, null, null);
    }

    public boolean hasPermission(VehicleInfoEntity vehicleInfo) {
        if(vehicleInfo == null) {
            return false;
        }
        // Vehicle checks pass null for the ECU series but send the vehicle's ecuModel together
        // with its series, model and config.
        return RoleUserPermissionTableDao.get()
                .hasPermission(null, vehicleInfo.ecuModel, vehicleInfo.vehicleSeries, vehicleInfo.vehicleModel, vehicleInfo.vehicleConfig);
    }

    public void clearPermissions() {
        RoleUserPermissionTableDao.get().deleteUserPermissions();
    }

    public void savePermissions(List<RoleUserPermissionEntity> permissions) {
        RoleUserPermissionTableDao.get().save(permissions);
    }

    public boolean isChecker() {
        return RoleUserPermissionTableDao.get().isChecker();
    }

    public RoleUserPermissionEntity getRoleUserPermissionEntity(PowerType powerType) {
        // The PowerType overloads reduce to the power name, so a null PowerType throws
        // NullPointerException here.
        return getRoleUserPermissionEntity(powerType.getPowerName());
    }

    public RoleUserPermissionEntity getRoleUserPermissionEntity(String powerName) {
        return RoleUserPermissionTableDao.get().queryPowerTypePermission(powerName);
    }

    public RoleUserPermissionHandler getRoleUserPermissionHandler(PowerType powerType) {
        return getRoleUserPermissionHandler(powerType.getPowerName());
    }

    public RoleUserPermissionHandler getRoleUserPermissionHandler(String powerName) {
        // A new handler is built on each call, so it reflects the current config switch and the
        // current DAO row; a null entity from the DAO is passed through, and the handler treats it
        // as no permission.
        return RoleUserPermissionHandler.handle(getRoleUserPermissionEntity(powerName));
    }

    public boolean hasPermission(PowerType powerType) {
        return hasPermission(powerType.getPowerName());
    }
    public boolean hasPermission(String powerName) {
        // Only read permission counts here; e.g. with the security-role switch off this returns
        // true even if the DAO has no row for the power name.
        return getRoleUserPermissionHandler(powerName).hasReadPermission();
    }


}
