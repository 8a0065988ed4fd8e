/*
 * Looks up parameter template rows and tracks which template is the default for each category.
 * Each query starts from the template category. It then narrows by the vehicle and ECU fields of
 * the target info held in PreferenceSettings, adding an equality only for fields that are not
 * empty. The default is remembered as a template name under a per-category preference key: saving
 * writes that name, and reading looks it up among the matching rows and clears the key when it no
 * longer matches. One shared instance is reached through get().
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ParameterTemplateTableDao extends BusinessTableDao<ParameterTemplateItemEntity> {
//--------------------------------------------------------------------------------------------------
// Member Variables
//--------------------------------------------------------------------------------------------------

    private static final String DEFAULT_PARAMETER_TEMPLATE                  = "DEFAULT_PARAMETER_TEMPLATE_%s";

//--------------------------------------------------------------------------------------------------
// Member Methods
//--------------------------------------------------------------------------------------------------

    public static ParameterTemplateTableDao get() { return Inner.sInstance; }

    /**
     * Returns the default template only if a name is stored for the category and a row matching
     * the current target info carries that name; otherwise it returns null. Unlike
     * queryLocalParameterTemplates, this filter ignores the client function mode and applies the
     * vehicle and ECU fields together.
     */
    public ParameterTemplateItemEntity queryDefaultParameterTemplate(ParameterTemplateCategory category) {


        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        whereBuilder.equals("category_", category.getCategory());
        // Each non-empty field adds an AND condition. With series and model set but config, ECU
        // series and ECU model empty, only category, series and model are compared.
        if (!Check.isEmpty(info.getVehicleSeries())) {
            whereBuilder.andEquals("vehicle_series_", info.getVehicleSeries());
        }
        if (!Check.isEmpty(info.getVehicleModel())) {
            whereBuilder.andEquals("vehicle_model_", info.getVehicleModel());
        }
        if (!Check.isEmpty(info.getVehicleConfig())) {
            whereBuilder.andEquals("vehicle_config_", info.getVehicleConfig());
        }
        if (!Check.isEmpty(info.getEcuSeries())) {
            whereBuilder.andEquals("ecu_series_", info.getEcuSeries());
        }
        if (!Check.isEmpty(info.getEcuModel())) {
            whereBuilder.andEquals("ecu_model_", info.getEcuModel());
        }
        queryBuilder.where(whereBuilder);

        List<ParameterTemplateItemEntity> templateTestEntities = query(queryBuilder);
        // With no candidate rows there is nothing the stored name could point to, and the key is
        // left untouched.
        if (Check.isEmpty(templateTestEntities)) {
            return null;
        }

        String key = String.format(DEFAULT_PARAMETER_TEMPLATE, category.name());
        String imeiCode = PreferenceSettings.getInstance().obtainTargetInfo(key, String.class);
        // Template names are compared ignoring case, so a stored 'ABC' selects a row named 'abc'.
        // The first match in query order wins.
        if (!Check.isEmpty(imeiCode)) {
            for (ParameterTemplateItemEntity item : templateTestEntities) {
                if (imeiCode.equalsIgnoreCase(item.templateName)) {
                    return item;
                }
            }
            // 删除无效的默认模板key值
            PreferenceSettings.getInstance().saveTargetInfo(key, "");
        }
        // Reached when no name was stored, or when the stored name matched none of the rows. In
        // that second case the key was just reset to an empty string, so later calls skip the
        // loop.
        return null;
    }

    /**
     * Stores the entity's template name under the category key, replacing any earlier default.
     * Null arguments are ignored and nothing is written.
     */
    public void saveDefaultParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity entity) {
        if (category == null || entity == null) {
            return;
        }

        String key = String.format(DEFAULT_PARAMETER_TEMPLATE, category.name());
        String imeiCode = entity.templateName;
        PreferenceSettings.getInstance().saveTargetInfo(key, imeiCode);
    }

    /**
     * Lists the category's templates for the current client mode. Assembly narrows by the
     * non-empty ECU series and model, Vehicle by the non-empty vehicle series, model and config,
     * and any other mode filters by category alone.
     */
    public List<ParameterTemplateItemEntity> queryLocalParameterTemplates(ParameterTemplateCategory category) {

        ClientFunctionMode mode = BoxClientConfig.getInstance().getClientFunctionMode();
        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        whereBuilder.equals("category_", category.getCategory());
        if (mode == ClientFunctionMode.Assembly) {
            if (!Check.isEmpty(info.getEcuSeries())) {
                whereBuilder.andEquals("ecu_series_", info.getEcuSeries());
            }
            if (!Check.isEmpty(info.getEcuModel())) {
                whereBuilder.andEquals("ecu_model_", info.getEcuModel());
            }
        } else if (mode == ClientFunctionMode.Vehicle) {
            if (!Check.isEmpty(info.getVehicleSeries())) {
                whereBuilder.andEquals("vehicle_series_", info.getVehicleSeries());
            }
            if (!Check.isEmpty(info.getVehicleModel())) {
                whereBuilder.andEquals("vehicle_model_", info.getVehicleModel());
            }
            if (!Check.isEmpty(info.getVehicleConfig())) {
                whereBuilder.andEquals("vehicle_config_", info.getVehicleConfig());
            }
        }
        queryBuilder.where(whereBuilder);

        List<ParameterTemplateItemEntity> templateTestEntities = query(queryBuilder);

        // Never returns null; a null query result becomes an empty list.
        return null != templateTestEntities ? templateTestEntities : new ArrayList<>();
    }

    /**
     * Uses the same category and mode-dependent filter as queryLocalParameterTemplates plus an
     * exact template_name_ equality, and reports whether any row matched. Keeping the two filters
     * in step means a name reported as existing is also listed.
     */
    public boolean isExistParameterTemplate(String templateName, ParameterTemplateCategory category) {
        ClientFunctionMode mode = BoxClientConfig.getInstance().getClientFunctionMode();
        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        whereBuilder.equals("category_", category.getCategory());
        if (mode == ClientFunctionMode.Assembly) {
            if (!Check.isEmpty(info.getEcuSeries())) {
                whereBuilder.andEquals("ecu_series_", info.getEcuSeries());
            }
            if (!Check.isEmpty(info.getEcuModel())) {
                whereBuilder.andEquals("ecu_model_", info.getEcuModel());
            }
        } else if (mode == ClientFunctionMode.Vehicle) {
            if (!Check.isEmpty(info.getVehicleSeries())) {
                whereBuilder.andEquals("vehicle_series_", info.getVehicleSeries());
            }
            if (!Check.isEmpty(info.getVehicleModel())) {
                whereBuilder.andEquals("vehicle_model_", info.getVehicleModel());
            }
            if (!Check.isEmpty(info.getVehicleConfig())) {
                whereBuilder.andEquals("vehicle_config_", info.getVehicleConfig());
            }
        }

        // Here the name is matched by the database equality, not by equalsIgnoreCase as in the
        // default lookup.
        whereBuilder.andEquals("template_name_", templateName);
        queryBuilder.where(whereBuilder);

        List<ParameterTemplateItemEntity> templateTestEntities = query(queryBuilder);
        return null != templateTestEntities && templateTestEntities.size() > 0;
    }

//--------------------------------------------------------------------------------------------------
// Instance
//--------------------------------------------------------------------------------------------------

    private static class Inner {
        /**
         * Holder class: the instance is built the first time get() touches Inner, and class
         * initialization runs only once.
         */
        static ParameterTemplateTableDao sInstance = new ParameterTemplateTableDao();
    }

}
