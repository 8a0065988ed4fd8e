/*
 * Maps one row of the parameter_template_default_ table, whose template column holds a
 * ParameterTemplateItemEntity as a JSON string. The ignored templateItem field is a parsed copy of
 * that string, filled lazily by getTemplateItem. The template setter clears that copy, and the
 * templateItem setter re-serializes the string, so the two stay in step whichever side is written.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("parameter_template_default_")
public class ParameterTemplateDefaultEntity extends BaseTableEntity {

    @Column("category_")
    private int category;

    @Column("ecu_series_")
    private String ecuSeries;

    @Column("ecu_model_")
    private String ecuModel;

    @Column("ecu_name_")
    private String ecuName;

    @Column("vehicle_series_")
    private String vehicleSeries;

    @Column("vehicle_model_")
    private String vehicleModel;

    @Column("vehicle_config_")
    private String vehicleConfig;

    @Column("template_name_")
    private String templateName;

    @Column("template_")
    private String template;

    /**
     * Parsed cache of template; it is marked ignored so it is not mapped to a table column, and it
     * stays null until getTemplateItem parses the string or setTemplateItem sets it.
     */
    @Ignore
    private ParameterTemplateItemEntity templateItem;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Clears a cached templateItem, so getTemplateItem parses the new template on its next call.
     */
    public void setTemplate(String template) {
        this.template = template;
        this.templateItem = null;
    }

    public ParameterTemplateItemEntity getTemplateItem() {
        // Parses only when nothing is cached and the string is not empty, so an empty template
        // gives null.
        if(null == templateItem && !Check.isEmpty(template)) {
            try {
                templateItem = GsonConvertFactory.getInstance().fromJson(template, ParameterTemplateItemEntity.class);
            }
            catch (Exception e) {
                // A parse failure is printed and swallowed, leaving the cache null, so the method
                // returns null and tries to parse again on its next call.
                e.printStackTrace();
            }
        }
        return templateItem;
    }

    public void setTemplateItem(ParameterTemplateItemEntity value) {
        templateItem = value;
        // Writing the JSON string back keeps the stored template column matching the object just
        // set.
        template = GsonConvertFactory.getInstance().toJson(templateItem);
    }
}
