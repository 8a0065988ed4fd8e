/*
 * Persists one CAN ID filter in can_filter_settings_ with an optional remark and a selected flag,
 * with can_id_ unique; an active flag lives only in memory. Identity is the CAN ID, and
 * getCanFilterInfo copies the ID and remark into a CanFilterInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.annotation.Unique;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("can_filter_settings_")
public class CanFilterSettingsInfoEntity extends BaseTableEntity {

    /**
     * CAN_ID
     */
    @Unique
    @Column("can_id_")
    private String canId;

    /**
     * 备注（可为空）
     */
    @Column("remark_")
    private String remark;

    /**
     * 是否选中
     */
    @Column("selected_")
    private Boolean selected;

    /**
     * 是否激活
     */
    @Ignore
    private Boolean active;

    public CanFilterSettingsInfoEntity() {
    }

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Null counts as not selected; only Boolean.TRUE gives true.
     */
    public boolean isSelected() {
        return selected == Boolean.TRUE;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public boolean isActive() {
        return active == Boolean.TRUE;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Entities with the same non-null CAN ID are equal, which matches the column's uniqueness;
        // anything else falls back to BaseTableEntity's equals.
        if (obj instanceof CanFilterSettingsInfoEntity) {
            CanFilterSettingsInfoEntity that = (CanFilterSettingsInfoEntity) obj;
            if (null != that.canId && that.canId.equals(this.canId)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null CAN ID hashes as the empty string, which gives 0.
        String string = "";
        if (null != this.canId) {
            string = this.canId;
        }
        return string.hashCode();
    }

    /**
     * Only canId and remark are copied; selected and active are not carried over.
     */
    public CanFilterInfoEntity getCanFilterInfo() {
        CanFilterInfoEntity entity = new CanFilterInfoEntity();
        entity.canId = this.canId;
        entity.remark = this.remark;
        return entity;
    }

}
