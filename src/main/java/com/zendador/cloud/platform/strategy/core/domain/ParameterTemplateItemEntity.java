/*
 * Maps one row of the parameter_template_item_ table, holding a template's identity, ECU and
 * vehicle keys, source flag and comma-joined id lists. templateSource uses 1 for local and 2 for
 * server, and the helper methods read and write only those two codes. The list getters split the
 * comma-joined strings on demand.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table("parameter_template_item_")
public class ParameterTemplateItemEntity extends BaseTableEntity {

    @Column("id_")
    public long id;

    @Column("code_")
    public String code;

    @Column("template_name_")
    public String templateName;

    @Column("creater_")
    public String creater;

    @Column("type_")
    public int type;

    @Column("template_source_")
    public int templateSource;

    @Column("category_")
    public int category;

    @Column("ecu_series_")
    public String ecuSeries;

    @Column("ecu_model_")
    public String ecuModel;

    @Column("ecu_name_")
    public String ecuName;

    @Column("vehicle_series_")
    public String vehicleSeries;

    @Column("vehicle_model_")
    public String vehicleModel;

    @Column("vehicle_config_")
    public String vehicleConfig;

    @Column("param_ids_")
    public String paramIds;

    @Column("curve_ids_")
    public String curveIds;

    @Column("ctime_")
    public String ctime;

    @Column("username_")
    public String username;

    /**
     * Any templateSource other than 1 or 2 makes both isLocalTemplate and isServerTemplate false.
     */
    public boolean isLocalTemplate() {
        return 1 == templateSource ;
    }

    public void setLocalTemplateSource() {
        this.templateSource = 1;
    }

    public boolean isServerTemplate() {
        return 2 == templateSource ;
    }

    public void setServerTemplateSource() {
        this.templateSource = 2;
    }

    public List<String> getParamIdList () {
        List<String> result = new ArrayList<>();
        // A null paramIds gives an empty, growable ArrayList. Otherwise the result is a fixed-size
        // list over the split array, so add and remove throw. For example, "a,b," gives [a, b]
        // because trailing empty strings are dropped, and "" gives one empty string.
        if(null != paramIds) {
            result = Arrays.asList(paramIds.split(","));
        }
        return result;
    }

    public List<String> getCurveIdList () {
        List<String> result = new ArrayList<>();
        // Same split as getParamIdList: null gives an empty ArrayList, while any other value gives
        // a fixed-size list of the comma-separated pieces.
        if(null != curveIds) {
            result = Arrays.asList(curveIds.split(","));
        }
        return result;
    }

}
