/*
 * Keeps one default parameter template per diagnosed ECU and template category. Both methods
 * derive the same id from the current target ECU info read from preferences: the absolute hash of
 * its generated path name, followed by the category's text, parsed as a long. Saving again with
 * the same ECU and category therefore replaces the earlier default, and the query finds it.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateDefaultEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

public class ParameterTemplateDefaultTableDao extends BusinessTableDao<ParameterTemplateDefaultEntity> {

    public static ParameterTemplateDefaultTableDao get() {
        return Inner.sInstance;
    }

    private static class Inner {
        static ParameterTemplateDefaultTableDao sInstance = new ParameterTemplateDefaultTableDao();
    }

    public ParameterTemplateItemEntity queryDefaultParameterTemplate(ParameterTemplateCategory category) {

        PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();
        DiagnoseEcuInfoCompat diagnoseEcuInfo = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String generateName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(diagnoseEcuInfo);

        // Example: a path name hash of -1234 and category text 2 give the string 12342 and id
        // 12342; this derivation must match saveDefaultParameterTemplate exactly.
        String id = String.valueOf((long) Math.abs(generateName.hashCode())) + category.getCategory().toString();
        long entityId = Long.parseLong(id);
        ParameterTemplateDefaultEntity entity = queryById(entityId);
        // With no stored default for this ECU and category, the result is null.
        if (entity == null) {
            return null;
        }

        return entity.getTemplateItem();
    }

    public void saveDefaultParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity selectedItemTxt) {

        PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();

        DiagnoseEcuInfoCompat diagnoseEcuInfo = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String generateName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(diagnoseEcuInfo);

        String id = String.valueOf((long) Math.abs(generateName.hashCode())) + category.getCategory().toString();
        long entityId = Long.parseLong(id);

        ParameterTemplateDefaultEntity entity = new ParameterTemplateDefaultEntity();

        entity.setEntityId(entityId);
        entity.setCategory(category.getCategory());

        // The ECU and vehicle fields are stored with the row, while the lookup here uses only the
        // derived id.
        entity.setVehicleSeries(diagnoseEcuInfo.getVehicleSeries());
        entity.setVehicleModel(diagnoseEcuInfo.getVehicleModel());
        entity.setVehicleConfig(diagnoseEcuInfo.getVehicleConfig());
        entity.setEcuSeries(diagnoseEcuInfo.getEcuSeries());
        entity.setEcuModel(diagnoseEcuInfo.getEcuModel());

        entity.setTemplateItem(selectedItemTxt);
        // A null item is still saved, just with no template name set.
        if (selectedItemTxt != null) {
            entity.setTemplateName(selectedItemTxt.templateName);
        }

        save(entity);

    }

}
