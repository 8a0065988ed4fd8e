/*
 * Holds one brand record that Gson decodes from JSON whose keys match the @SerializedName values,
 * and the record is Serializable. equals and hashCode cover the brand fields and pick a branch by
 * Build.VERSION.SDK_INT. From API 19 (KITKAT), where java.util.Objects is available, they use that
 * class; below it they use hand-written comparison and hashing. The branches treat empty text
 * differently: the older one counts any two values that StringUtils.isEmpty reports as empty as
 * equal, while Objects.equals tells null apart from "".
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Every field has a setter, so changing one while the object is a key in a HashMap or HashSet
 * changes its hash, and the entry can no longer be found.
 */
public class KnowledgeBrandsData implements Serializable {
    /**
     * groupBrand is the only primitive field and is 0 when the JSON omits it; missing string
     * fields stay null.
     */
    @SerializedName("groupBrand")
    private int groupBrand;
    @SerializedName("id")
    private String id;
    @SerializedName("brandType")
    private String brandType;
    @SerializedName("parentId")
    private String parentId;
    @SerializedName("brandName")
    private String brandName;
    @SerializedName("brandNameEn")
    private String brandNameEn;
    @SerializedName("brandCode")
    private String brandCode;
    @SerializedName("logo")
    private String logo;
    @SerializedName("tonnageLevel")
    private String tonnageLevel;
    @SerializedName("purpose")
    private String purpose;
    @SerializedName("assemblyType")
    private String assemblyType;
    @SerializedName("partsType")
    private String partsType;

    public int getGroupBrand() {
        return groupBrand;
    }

    public void setGroupBrand(int groupBrand) {
        this.groupBrand = groupBrand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandNameEn() {
        return brandNameEn;
    }

    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTonnageLevel() {
        return tonnageLevel;
    }

    public void setTonnageLevel(String tonnageLevel) {
        this.tonnageLevel = tonnageLevel;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getAssemblyType() {
        return assemblyType;
    }

    public void setAssemblyType(String assemblyType) {
        this.assemblyType = assemblyType;
    }

    public String getPartsType() {
        return partsType;
    }

    public void setPartsType(String partsType) {
        this.partsType = partsType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is used instead of instanceof, so a subclass instance never equals a plain
        // KnowledgeBrandsData and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        // Below KITKAT, the else branch checks the same twelve fields: groupBrand with != and each
        // string through equalsStr, so empty-valued strings match each other there.
        KnowledgeBrandsData that = (KnowledgeBrandsData) o;
        // Objects.equals handles null on either side: id null against id "7" gives false, and null
        // against null gives true. The whole expression negates a chain of "differs" checks, so it
        // is true only when no field differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return !((groupBrand != that.groupBrand) || !Objects.equals(id, that.id) || !Objects.equals(brandType, that.brandType) || !Objects.equals(parentId, that.parentId) || !Objects.equals(brandName, that.brandName) || !Objects.equals(brandNameEn, that.brandNameEn) || !Objects.equals(brandCode, that.brandCode) || !Objects.equals(logo, that.logo) || !Objects.equals(tonnageLevel, that.tonnageLevel) || !Objects.equals(purpose, that.purpose) || !Objects.equals(assemblyType, that.assemblyType) || !Objects.equals(partsType, that.partsType));
        else
            return !((groupBrand != that.groupBrand) || !equalsStr(id, that.id) || !equalsStr(brandType, that.brandType) || !equalsStr(parentId, that.parentId) || !equalsStr(brandName, that.brandName) || !equalsStr(brandCode, that.brandCode) || !equalsStr(brandNameEn, that.brandNameEn) || !equalsStr(logo, that.logo) || !equalsStr(assemblyType, that.assemblyType) || !equalsStr(tonnageLevel, that.tonnageLevel) || !equalsStr(purpose, that.purpose) || !equalsStr(partsType, that.partsType));
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the twelve fields in declaration order and combines them the way
        // Arrays.hashCode does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return Objects.hash(groupBrand, id, brandType, parentId, brandName, brandNameEn, brandCode, logo, tonnageLevel, purpose, assemblyType, partsType);
        // The fallback hash starts from 93 and folds in the eleven string fields with multiplier
        // 31; int overflow simply wraps. Example: with id and brandType both null the value is 93,
        // then 31 * 93 = 2883 before parentId is added. groupBrand is not included, so records
        // that differ only in groupBrand share a hash, and equals still separates them.
        int result = 93;
        result = result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (brandType == null ? 0 : brandType.hashCode());
        result = 31 * result + (parentId == null ? 0 : parentId.hashCode());
        result = 31 * result + (brandCode == null ? 0 : brandCode.hashCode());
        result = 31 * result + (brandNameEn == null ? 0 : brandNameEn.hashCode());
        result = 31 * result + (logo == null ? 0 : logo.hashCode());
        result = 31 * result + (brandName == null ? 0 : brandName.hashCode());
        result = 31 * result + (assemblyType == null ? 0 : assemblyType.hashCode());
        result = 31 * result + (tonnageLevel == null ? 0 : tonnageLevel.hashCode());
        result = 31 * result + (purpose == null ? 0 : purpose.hashCode());
        result = 31 * result + (partsType == null ? 0 : partsType.hashCode());
        return result;
    }

    /**
     * Comparison used only by the pre-KITKAT equals. Two values that StringUtils.isEmpty reports
     * as empty are equal; otherwise str1 must be non-empty and String.equals str2, so "a" against
     * "a" is true and "a" against "b" is false.
     */
    private boolean equalsStr(String str1, String str2) {
        if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2))
            return true;
        else
            return !StringUtils.isEmpty(str1) && str1.equals(str2);
    }
}
