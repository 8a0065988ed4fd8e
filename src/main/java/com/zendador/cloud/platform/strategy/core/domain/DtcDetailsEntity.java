/*
 * Stores a DTC record in dtc_details_ under a caller-assigned string id, together with the type's
 * name and the DTC info as JSON. The parsed DtcInfoEntity is cached in memory and is never stored
 * or serialized.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.io.Serializable;

@Table("dtc_details_")
public class DtcDetailsEntity implements Serializable {

    @PrimaryKey(AssignType.CUSTOM_ASSIGN)
    @Column("id_")
    private String id;

    @Column("dtc_type_")
    private String dtcType;

    @Column("dtc_info_")
    private String dtcInfo;

    @Ignore
    private transient DtcInfoEntity entity;

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public DtcType getDtcType() {
        return DtcType.valueOfTypeName(dtcType);
    }

    /**
     * A null type is stored as the empty string. getDtcType maps the stored name back through
     * DtcType.valueOfTypeName.
     */
    public void setDtcType(DtcType dtcType) {
        this.dtcType = null == dtcType ? "" : dtcType.getTypeName();
    }

    public String getDtcInfo() {
        return dtcInfo;
    }

    public void setDtcInfo(String dtcInfo) {
        this.dtcInfo = dtcInfo;
    }

    /**
     * Parses dtcInfo with Gson on the first call and keeps the result. Calling setDtcInfo alone
     * leaves an already cached object in place, while setEntity replaces both the object and the
     * JSON.
     */
    public DtcInfoEntity getEntity(){
        if (null == entity){
            entity = GsonConvertFactory.getInstance().fromJson(this.dtcInfo, DtcInfoEntity.class);
        }
        return entity;
    }

    public void setEntity(DtcInfoEntity value){
        entity = value;
        dtcInfo = GsonConvertFactory.getInstance().toJson(value);
    }

    public DtcDetailsEntity() {
    }
}
