/*
 * Holds one vehicle or assembly record that Gson decodes from JSON keyed by the @SerializedName
 * values, and the record is Serializable. equals and hashCode cover the twelve fields. On API 19
 * (KITKAT) and up they use java.util.Objects; below it they use hand-written code in which strings
 * that StringUtils.isEmpty reports as empty count as equal. The int, long and boolean fields are
 * 0, 0L and false when the JSON omits them.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;

import java.io.Serializable;
import java.util.Objects;

public class KnowledgeDfData implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("vehicleType")
    private int vehicleType;
    @SerializedName("vehicleName")
    private String vehicleName;
    @SerializedName("isAssembly")
    private String isAssembly;
    @SerializedName("belongId")
    private int belongId;
    @SerializedName("creator")
    private String creator;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("updater")
    private String updater;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("remark")
    private String remark;
    /**
     * expand takes part in equals and in the KITKAT hash, so flipping it through setExpand changes
     * both results. Do not flip it while the object is a key in a hash-based collection.
     */
    @SerializedName("expand")
    private boolean expand;
    @SerializedName("isVehicleOrAssembly")
    private int isVehicleOrAssembly;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getIsAssembly() {
        return isAssembly;
    }

    public void setIsAssembly(String isAssembly) {
        this.isAssembly = isAssembly;
    }

    public int getBelongId() {
        return belongId;
    }

    public void setBelongId(int belongId) {
        this.belongId = belongId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getIsVehicleOrAssembly() {
        return isVehicleOrAssembly;
    }

    public void setIsVehicleOrAssembly(int isVehicleOrAssembly) {
        this.isVehicleOrAssembly = isVehicleOrAssembly;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is used instead of instanceof, so only exact KnowledgeDfData instances can be
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        // The pre-KITKAT else branch compares numbers with != and strings through equalsStr.
        // expand is first turned into "true" or "false"; neither text is empty, so this amounts to
        // comparing the two booleans.
        KnowledgeDfData that = (KnowledgeDfData) o;
        // Objects.equals autoboxes the primitive fields, so id 5 against id 5 compares two Integer
        // values and gives true. The negated chain is true only when no field differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return !(!Objects.equals(id, that.id) || !Objects.equals(vehicleType, that.vehicleType) || !Objects.equals(vehicleName, that.vehicleName) || !Objects.equals(isAssembly, that.isAssembly) || !Objects.equals(belongId, that.belongId) || !Objects.equals(creator, that.creator) || !Objects.equals(createTime, that.createTime) || !Objects.equals(updater, that.updater) || !Objects.equals(updateTime, that.updateTime) || !Objects.equals(remark, that.remark) || !Objects.equals(expand, that.expand) || !Objects.equals(isVehicleOrAssembly, that.isVehicleOrAssembly));
        else
            return !((id != that.id) || (vehicleType != that.vehicleType) || !equalsStr(vehicleName, that.vehicleName) || !equalsStr(isAssembly, that.isAssembly) || (belongId != that.belongId) || !equalsStr(creator, that.creator) || (createTime != that.createTime) || !equalsStr(updater, that.updater) || (updateTime != that.updateTime) || !equalsStr(remark, that.remark) || !equalsStr(Boolean.toString(expand), Boolean.toString(that.expand)) || (isVehicleOrAssembly != that.isVehicleOrAssembly));
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes all twelve fields, expand included, in declaration order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return Objects.hash(id, vehicleType, vehicleName, isAssembly, belongId, creator, createTime, updater, updateTime, remark, expand, isVehicleOrAssembly);
        // The fallback hash starts from 93 and uses multiplier 31. It leaves out expand, so
        // records that differ only in expand share a hash, which equals still tells apart.
        int result = 93;
        result = result + id;
        result = 31 * result + vehicleType;
        result = 31 * result + (vehicleName == null ? 0 : vehicleName.hashCode());
        result = 31 * result + (isAssembly == null ? 0 : isAssembly.hashCode());
        result = 31 * result + belongId;
        result = 31 * result + (creator == null ? 0 : creator.hashCode());
        // Each long is folded to an int by XOR-ing its high half onto its low half. For createTime
        // = 4294967296 (1L << 32), the shift gives 1, the XOR gives 4294967297, and the cast keeps
        // the low 32 bits, which is 1.
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (updater == null ? 0 : updater.hashCode());
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        result = 31 * result + (remark == null ? 0 : remark.hashCode());
        result = 31 * result + isVehicleOrAssembly;
        return result;
    }

    /**
     * Two values that StringUtils.isEmpty reports as empty are equal; otherwise str1 must be
     * non-empty and String.equals str2. Only the pre-KITKAT equals calls this.
     */
    private boolean equalsStr(String str1, String str2) {
        if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2))
            return true;
        else
            return !StringUtils.isEmpty(str1) && str1.equals(str2);
    }
}
