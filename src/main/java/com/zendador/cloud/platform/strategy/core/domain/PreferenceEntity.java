package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** A preference kept in the database: a key and its value. */
@Table("preference_")
public class PreferenceEntity extends BaseTableEntity {
    @Column("key_")
    private String key;
    @Column("value_")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
