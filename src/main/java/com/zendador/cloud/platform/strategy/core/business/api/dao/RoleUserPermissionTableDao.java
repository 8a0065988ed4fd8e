package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;

import java.util.List;

/**
 * The role permissions of the signed-in user, as the server gave them at sign-in.
 */
public class RoleUserPermissionTableDao extends BusinessTableDao<RoleUserPermissionEntity> {

    public static RoleUserPermissionTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static RoleUserPermissionTableDao sInstance = new RoleUserPermissionTableDao();
    }

    public void deleteUserPermissions() {
        List<RoleUserPermissionEntity> all = query();
        if (all != null && !all.isEmpty()) {
            delete(all);
        }
    }

    /** Whether the user holds any role permission at all. */
    public boolean hasSecurityPermissions() {
        return queryCount() > 0;
    }

    public boolean isChecker() {
        for (RoleUserPermissionEntity entity : all()) {
            if (entity.isChecker()) {
                return true;
            }
        }
        return false;
    }

    /** The permission on a power (role module) itself, not limited to an ECU or vehicle; null when none. */
    public RoleUserPermissionEntity queryPowerTypePermission(String powerName) {
        QueryBuilder<RoleUserPermissionEntity> builder = new QueryBuilder<>(RoleUserPermissionEntity.class);
        builder.whereEquals("power_", powerName);
        List<RoleUserPermissionEntity> list = query(builder);
        if (list == null) {
            return null;
        }
        for (RoleUserPermissionEntity entity : list) {
            if (isEmpty(entity.getEcuSeries()) && isEmpty(entity.getEcuModel()) && isEmpty(entity.getVehicleSeries())
                    && isEmpty(entity.getVehicleModel()) && isEmpty(entity.getVehicleConfig())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Whether a permission covers this ECU or vehicle: one whose ECU/vehicle fields all match the
     * given ones. A null argument is not checked; an empty field of the permission covers every
     * value; a permission naming no ECU or vehicle at all does not count.
     */
    public boolean hasPermission(String ecuSeries, String ecuModel, String vehicleSeries, String vehicleModel, String vehicleConfig) {
        for (RoleUserPermissionEntity entity : all()) {
            if (isEmpty(entity.getEcuSeries()) && isEmpty(entity.getEcuModel()) && isEmpty(entity.getVehicleSeries())
                    && isEmpty(entity.getVehicleModel()) && isEmpty(entity.getVehicleConfig())) {
                continue;
            }
            if (covers(entity.getEcuSeries(), ecuSeries) && covers(entity.getEcuModel(), ecuModel)
                    && covers(entity.getVehicleSeries(), vehicleSeries) && covers(entity.getVehicleModel(), vehicleModel)
                    && covers(entity.getVehicleConfig(), vehicleConfig)) {
                return true;
            }
        }
        return false;
    }

    private List<RoleUserPermissionEntity> all() {
        List<RoleUserPermissionEntity> list = query();
        return list == null ? java.util.Collections.<RoleUserPermissionEntity>emptyList() : list;
    }

    private static boolean covers(String granted, String asked) {
        return asked == null || isEmpty(granted) || granted.equals(asked);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
