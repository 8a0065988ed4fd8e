/*
 * Holds one knowledge record that Gson decodes from JSON keyed by the @SerializedName values; the
 * record is Serializable. It holds mostly strings, plus a nested CyclopediaType, int and long
 * fields and a list of strings. Most accessors just read or write their field. getEcuSeries,
 * getEcuModel and getAssemblyType instead replace a null or empty value with "" and store it back,
 * so callers of those three never get null. The class defines no equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KnowledgeEntity implements Serializable {
    @SerializedName("vehicleSeries")
    private String vehicleSeries;
    @SerializedName("vehicleModel")
    private String vehicleModel;
    @SerializedName("vehicleConfig")
    private String vehicleConfig;
    /**
     * Gson builds the nested CyclopediaType from the matching JSON object; the field stays null
     * when the key is absent.
     */
    @SerializedName("cyclopediaType")
    private CyclopediaType cyclopediaType;
    @SerializedName("title")
    private String title;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("sysFileName")
    private String sysFileName;
    @SerializedName("content")
    private String content;
    @SerializedName("approvalStatus")
    private int approvalStatus;
    @SerializedName("author")
    private String author;
    @SerializedName("approver")
    private String approver;
    @SerializedName("tag")
    private String tag;
    @SerializedName("level")
    private String level;
    @SerializedName("integral")
    private String integral;
    @SerializedName("pcode")
    private String pcode;
    @SerializedName("spn")
    private String spn;
    /**
     * The JSON key is spelled "creater", and the spelling must stay that way for Gson to fill this
     * field.
     */
    @SerializedName("creater")
    private String creater;

    @SerializedName("dtType")
    private String dtType;

    @SerializedName("ecuModel")
    private String ecuModel;
    @SerializedName("ecuSeries")
    private String ecuSeries;
    @SerializedName("ecuName")
    private String ecuName;
    @SerializedName("ecuCode")
    private String ecuCode;
    @SerializedName("assemblyType")
    private String assemblyType;
    @SerializedName("category")
    private String category;
    /**
     * utime and ctime keep the strings the JSON supplies; nothing here parses them.
     */
    @SerializedName("utime")
    private String utime;
    @SerializedName("ctime")
    private String ctime;
    /**
     * id is a long, so JSON values beyond the int range still fit; it is 0 when the key is absent.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("status")
    private int status;

    /**
     * Holds the list Gson builds, or null when the key is missing.
     */
    @SerializedName("images")
    private List<String> images;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getEcuSeries() {
        // TextUtils.isEmpty is true for null and for length 0, so a missing ecuSeries becomes ""
        // here and keeps that value afterwards. Serializing after this call then writes "" for the
        // key; while the field was null, Gson's default would have skipped it.
        if (TextUtils.isEmpty(ecuSeries)) {
            ecuSeries = "";
        }
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        // Same null-to-"" replacement as getEcuSeries, written back into ecuModel.
        if (TextUtils.isEmpty(ecuModel)) {
            ecuModel = "";
        }
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    /**
     * ecuName is returned exactly as stored and can be null, unlike ecuSeries and ecuModel.
     */
    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public CyclopediaType getCyclopediaType() {
        return cyclopediaType;
    }

    public void setCyclopediaType(CyclopediaType cyclopediaType) {
        this.cyclopediaType = cyclopediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSysFileName() {
        return sysFileName;
    }

    public void setSysFileName(String sysFileName) {
        this.sysFileName = sysFileName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getSpn() {
        return spn;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    public String getDtType() {
        return dtType;
    }

    public void setDtType(String dtType) {
        this.dtType = dtType;
    }

    public String getAssemblyType() {
        // The setter still accepts null, so assemblyType is forced to "" only once this getter
        // runs.
        if (TextUtils.isEmpty(assemblyType)) {
            assemblyType = "";
        }
        return assemblyType;
    }

    public void setAssemblyType(String assemblyType) {
        this.assemblyType = assemblyType;
    }

    public List<String> getImages() {
        // Returns the stored list itself rather than a copy, so a caller's edits show up in this
        // object.
        return images;
    }

    public void setImages(List<String> images) {
        // Stores the caller's list reference, so later changes the caller makes to that list are
        // shared.
        this.images = images;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }
}
