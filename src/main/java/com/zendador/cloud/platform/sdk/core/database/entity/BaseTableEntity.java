/*
 * Abstract serializable base for stored entities, giving each subclass an auto-increment primary
 * key in the entity_id_ column plus shared column-name constants.
 */
package com.zendador.cloud.platform.sdk.core.database.entity;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.enums.AssignType;

import java.io.Serializable;

public abstract class BaseTableEntity implements Serializable {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(BaseTableEntityColumns.ENTITY_ID)
    private long entityId;

    public long getEntityId() {
        return this.entityId;
    }

    public void setEntityId(long id) {
        // Stores the absolute value, so -5 becomes 5; Long.MIN_VALUE stays negative.
        this.entityId = Math.abs(id);
    }

    public interface BaseTableEntityColumns {
        String ENTITY_ID = "entity_id_";
        String CREATE_TIME = "create_time_";
        String UPDATE_TIME = "update_time_";
    }

}
