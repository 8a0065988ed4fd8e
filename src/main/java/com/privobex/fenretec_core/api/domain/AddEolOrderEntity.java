/*
 * Request data for an Eol application: applicant, ECU, vehicle and VIN details plus the requested
 * validity date and rewrite count, each bound to the JSON key named in its @SerializedName. Fields
 * are private and reached through plain setters and getters; every value is a string except
 * applyRewriteTimes, which starts at 1.
 */
package com.privobex.fenretec_core.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddEolOrderEntity implements Serializable {

    /**
     * 申请人手机号
     */
    @SerializedName("applicantPhone")
    private String applicantPhone;
    /**
     * 申请人真实姓名
     */
    @SerializedName("applicantRealName")
    private String applicantRealName;
    /**
     * 申请人所在服务站
     */
    @SerializedName("applicantStation")
    private String applicantStation;
    /**
     * 申请人用户编号
     */
    @SerializedName("applicantUserName")
    private String applicantUserName;
    /**
     * 申请人申请Eol有效期
     */
    @SerializedName("applyValidDate")
    private String applyValidDate;
    /**
     * ECU硬件版本
     */
    @SerializedName("ecuModel")
    private String ecuModel;
    /**
     * 控制器描述字段
     */
    @SerializedName("ecuName")
    private String ecuName;
    /**
     * ECU型号
     */
    @SerializedName("ecuSeries")
    private String ecuSeries;
    /**
     * 车辆型号
     */
    @SerializedName("vehicleModel")
    private String vehicleModel;
    /**
     * 车辆系列
     */
    @SerializedName("vehicleSeries")
    private String vehicleSeries;
    /**
     * Sent under the key vin; nothing here checks its format, so any string, including null, is
     * stored.
     */
    @SerializedName("vin")
    private String vin;
    /**
     * 申请人申请Eol写入次数
     */
    @SerializedName("applyRewriteTimes")
    private int applyRewriteTimes = 1;

    public String getApplicantPhone() {
        return applicantPhone;
    }

    /**
     * Setters store the value exactly as given, with no trimming or validation.
     */
    public void setApplicantPhone(String applicantPhone) {
        this.applicantPhone = applicantPhone;
    }

    public String getApplicantRealName() {
        return applicantRealName;
    }

    public void setApplicantRealName(String applicantRealName) {
        this.applicantRealName = applicantRealName;
    }

    public String getApplicantStation() {
        return applicantStation;
    }

    public void setApplicantStation(String applicantStation) {
        this.applicantStation = applicantStation;
    }

    public String getApplicantUserName() {
        return applicantUserName;
    }

    public void setApplicantUserName(String applicantUserName) {
        this.applicantUserName = applicantUserName;
    }

    public String getApplyValidDate() {
        return applyValidDate;
    }

    /**
     * The valid date is kept as unparsed text, so its format is whatever the caller supplies.
     */
    public void setApplyValidDate(String applyValidDate) {
        this.applyValidDate = applyValidDate;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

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

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returns 1 unless setApplyRewriteTimes was called or the deserialised data carried another
     * value.
     */
    public int getApplyRewriteTimes() {
        return applyRewriteTimes;
    }

    /**
     * No range is enforced, so 0 or a negative count replaces the default of 1 without complaint.
     */
    public void setApplyRewriteTimes(int applyRewriteTimes) {
        this.applyRewriteTimes = applyRewriteTimes;
    }
}
