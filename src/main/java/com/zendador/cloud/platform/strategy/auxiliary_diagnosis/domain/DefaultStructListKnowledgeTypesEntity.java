package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.google.gson.annotations.SerializedName;

/** A knowledge type and how many entries of the filter fall in it (api/knowledge/listKnowledgeTypes). */
public class DefaultStructListKnowledgeTypesEntity implements java.io.Serializable {
    public long id;
    @SerializedName(value = "name", alternate = {"typeName"})
    public String name;
    @SerializedName(value = "total", alternate = {"count"})
    public int total;
    /** Picked in the type list (not sent by the service). */
    public transient boolean isSelected;

    public long getId() { return id; }
    public String getName() { return name; }
    public int getTotal() { return total; }
}
