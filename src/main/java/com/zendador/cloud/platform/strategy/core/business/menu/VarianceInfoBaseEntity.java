package com.zendador.cloud.platform.strategy.core.business.menu;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * One item of a variance check (a basic info, INI, DTC or parameter entry): the value the box read and
 * the checker's remark; stored under its variance record (varianceId) and its menu power type.
 */
@Table("variance_item_")
public class VarianceInfoBaseEntity extends BaseTableEntity {
    @Column("variance_id_")
    private long varianceId;
    @Column("power_type_")
    private String powerType;
    @Column("code_")
    private String code;
    @Column("name_")
    private String name;
    @Column("value_")
    private String value;
    @Column("remark_")
    private String remark;

    public VarianceInfoBaseEntity() {
    }

    public VarianceInfoBaseEntity(String powerType, String code, String name, String value) {
        this.powerType = powerType;
        this.code = code;
        this.name = name;
        this.value = value;
    }

    public long getVarianceId() { return varianceId; }
    public void setVarianceId(long varianceId) { this.varianceId = varianceId; }
    public String getPowerType() { return powerType; }
    public void setPowerType(String powerType) { this.powerType = powerType; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
