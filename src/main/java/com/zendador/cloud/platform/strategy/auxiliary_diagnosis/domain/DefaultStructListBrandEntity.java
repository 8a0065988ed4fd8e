/*
 * Gson-mapped brand entry from a brand list, carrying codes, names, a logo path and assembly types
 * as the payload gives them. The extra isBrand flag has no @SerializedName and is set locally. It
 * starts true for every instance built through the no-arg constructor. Setters store values as
 * given.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DefaultStructListBrandEntity implements Serializable {
    /**
     * id : 9d823a1bd7654ec5baed39de9b01a681
     * brandType : 1
     * parentId : 0
     * brandName : 长安
     * brandNameEn :
     * brandCode : 50
     * groupBrand : 0
     * logo : group1/M00/00/02/rBNkR13Yhg6EffNYAACwXyn4e7I017.png
     * tonnageLevel : 微型车
     * purpose : 乘用车
     * assemblyType : []
     */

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
    /**
     * The only int among the payload fields, so it becomes 0 when missing, while the String fields
     * become null.
     */
    @SerializedName("groupBrand")
    private int groupBrand;
    @SerializedName("logo")
    private String logo;
    @SerializedName("tonnageLevel")
    private String tonnageLevel;
    @SerializedName("purpose")
    private String purpose;
    /**
     * Holds whatever strings the assemblyType array carries: [] in the sample gives an empty list,
     * and a missing key gives null.
     */
    @SerializedName("assemblyType")
    private List<String> assemblyType;
    /**
     * Declared as Object, so Gson fills it with generic types such as maps, lists, strings or
     * doubles, depending on the JSON shape, and callers must check its runtime type.
     */
    @SerializedName("partsType")
    private Object partsType;



    /**
     * Gson binds this under the key isBrand because no annotation renames it, and a payload
     * without that key keeps the initial true.
     */
    private Boolean  isBrand=true;  //本地临时变量

    /**
     * Gson can call this constructor, which lets the isBrand initializer run before the payload
     * fields are filled.
     */
    public DefaultStructListBrandEntity() {

    }
    /**
     * Returns the isBrand flag, not brand data, and can return null after setBrand(null).
     */
    public Boolean getBrand() {
        return isBrand;
    }
    public void setBrand(Boolean brand) {
        isBrand = brand;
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

    public int getGroupBrand() {
        return groupBrand;
    }

    public void setGroupBrand(int groupBrand) {
        this.groupBrand = groupBrand;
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

    public List<String> getAssemblyType() {
        return assemblyType;
    }

    public void setAssemblyType(List<String> assemblyType) {
        this.assemblyType = assemblyType;
    }

    public Object getPartsType() {
        return partsType;
    }

    public void setPartsType(Object partsType) {
        this.partsType = partsType;
    }


}
