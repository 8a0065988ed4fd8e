/*
 * Describes one rewrite package record that is both parsed from JSON through @SerializedName and
 * stored in a database table through @Table and @Column. The server's nested "license" object
 * arrives in license, which carries @Ignore, while the value kept in the table is the JSON string
 * licenseJson. getLicense rebuilds the object from that string on first use and caches it.
 * setLicense and setLicenseJson each touch only one side, so the caller must keep the two in step.
 * Instances order by the inherited entity id, newest-first when ids grow.
 */
package com.privobex.fenretec_core.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table(value = "eol_rewrite_package_detail__")
public class EolRewritePackageDetailEntity extends BaseTableEntity implements Comparable<EolRewritePackageDetailEntity> {

    /**
     * id is the server's identifier from the JSON; it is distinct from the entity id inherited
     * from BaseTableEntity, which is what compareTo orders by.
     */
    @SerializedName("id")
    @Column("id_")
    private int id;
    /**
     * Raw int as sent; no meaning is attached to its values in this class.
     */
    @SerializedName("status")
    @Column("status_")
    private int status;
    @SerializedName("creater")
    @Column("creater_")
    private String creater;
    @SerializedName("utime")
    @Column("utime_")
    private String utime;
    @SerializedName("ctime")
    @Column("ctime_")
    private String ctime;
    @SerializedName("ecuSeries")
    @Column("ecu_series_")
    private String ecuSeries;
    @SerializedName("ecuModel")
    @Column("ecu_model_")
    private String ecuModel;
    @SerializedName("ecuName")
    @Column("ecu_name_")
    private String ecuName;
    @SerializedName("vehicleSeries")
    @Column("vehicle_series_")
    private String vehicleSeries;
    @SerializedName("vehicleModel")
    @Column("vehicle_model_")
    private String vehicleModel;
    @SerializedName("vehicleConfig")
    @Column("vehicle_config_")
    private String vehicleConfig;
    @SerializedName("applicantUserName")
    @Column("applicant_userName_")
    private String applicantUserName;
    @SerializedName("applicantRealName")
    @Column("applicant_real_name_")
    private String applicantRealName;
    @SerializedName("applicantStation")
    @Column("applicant_station_")
    private String applicantStation;
    @SerializedName("applicantPhone")
    @Column("applicant_phone_")
    private String applicantPhone;
    @SerializedName("approverUserName")
    @Column("approver_user_name_")
    private String approverUserName;
    @SerializedName("orderNumber")
    @Column("order_number_")
    private String orderNumber;
    @SerializedName("approvalStatus")
    @Column("approval_status_")
    private int approvalStatus;
    @SerializedName("listable")
    @Column("listable_")
    private boolean listable;
    @SerializedName("downloadable")
    @Column("downloadable_")
    private boolean downloadable;
    @SerializedName("supplierId")
    @Column("supplier_id_")
    private int supplierId;
    @SerializedName("supplierName")
    @Column("supplier_name_")
    private String supplierName;
    @SerializedName("productionDate")
    @Column("production_date_")
    private String productionDate;
    @SerializedName("applyRewriteTimes")
    @Column("apply_rewrite_times_")
    private int applyRewriteTimes;
    @SerializedName("applyValidDate")
    @Column("apply_valid_date_")
    private String applyValidDate;
    @SerializedName("approvalRewriteTimes")
    @Column("approval_rewrite_times_")
    private int approvalRewriteTimes;
    @SerializedName("approvalValidDate")
    @Column("approval_valid_date_")
    private String approvalValidDate;
    @SerializedName("approvalDate")
    @Column("approval_date_")
    private String approvalDate;
    @SerializedName("vin")
    @Column("vin_")
    private String vin;
    @SerializedName("engineNo")
    @Column("engine_no_")
    private String engineNo;
    @SerializedName("fileName")
    @Column("file_name_")
    private String fileName;
    /**
     * packageType appears on this detail record only, not on the list rows of EolOrderListEntity.
     */
    @SerializedName("packageType")
    @Column("package_type_")
    private String packageType;

    @SerializedName("hardwareSn")
    @Column("hardware_sn_")
    private String hardwareSn;
    @SerializedName("remark")
    @Column("remark_")
    private String remark;
    /**
     * refuseReason is stored and parsed like the other strings; nothing here requires it to be set
     * for any particular approvalStatus.
     */
    @SerializedName("refuseReason")
    @Column("refuse_reason_")
    private String refuseReason;

    @Column("license_")
    private String licenseJson;

    @Column("save_path_")
    private String savePath;

    @SerializedName("license")
    @Ignore
    private EolOrderDetailEntity.LicenseDTO license;
    @Ignore
    private boolean isSelected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getApplicantUserName() {
        return applicantUserName;
    }

    public void setApplicantUserName(String applicantUserName) {
        this.applicantUserName = applicantUserName;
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

    public String getApplicantPhone() {
        return applicantPhone;
    }

    public void setApplicantPhone(String applicantPhone) {
        this.applicantPhone = applicantPhone;
    }

    public String getApproverUserName() {
        return approverUserName;
    }

    public void setApproverUserName(String approverUserName) {
        this.approverUserName = approverUserName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public boolean isListable() {
        return listable;
    }

    public void setListable(boolean listable) {
        this.listable = listable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public int getApplyRewriteTimes() {
        return applyRewriteTimes;
    }

    public void setApplyRewriteTimes(int applyRewriteTimes) {
        this.applyRewriteTimes = applyRewriteTimes;
    }

    public String getApplyValidDate() {
        return applyValidDate;
    }

    public void setApplyValidDate(String applyValidDate) {
        this.applyValidDate = applyValidDate;
    }

    public int getApprovalRewriteTimes() {
        return approvalRewriteTimes;
    }

    public void setApprovalRewriteTimes(int approvalRewriteTimes) {
        this.approvalRewriteTimes = approvalRewriteTimes;
    }

    public String getApprovalValidDate() {
        return approvalValidDate;
    }

    public void setApprovalValidDate(String approvalValidDate) {
        this.approvalValidDate = approvalValidDate;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getHardwareSn() {
        return hardwareSn;
    }

    public void setHardwareSn(String hardwareSn) {
        this.hardwareSn = hardwareSn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * Lazily converts licenseJson with the factory's Gson-style fromJson the first time license is
     * still null, then keeps returning that cached object. Because the cache is checked first, a
     * later setLicenseJson call does not change what this returns until license is reset to null
     * through setLicense(null).
     */
    public EolOrderDetailEntity.LicenseDTO getLicense() {
        if (license == null) {
            license = GsonConvertFactory.getInstance().fromJson(licenseJson, EolOrderDetailEntity.LicenseDTO.class);
        }
        return license;
    }

    /**
     * Replaces only the in-memory object; licenseJson is left as it was, so to keep a new license
     * in the table also call setLicenseJson(license).
     */
    public void setLicense(EolOrderDetailEntity.LicenseDTO license) {
        this.license = license;
    }

    public String getLicenseJson() {
        return licenseJson;
    }

    /**
     * Sets the stored string without clearing the cached license, so getLicense keeps returning
     * the old object if one was already built.
     */
    public void setLicenseJson(String licenseJson) {
        this.licenseJson = licenseJson;
    }

    /**
     * Serialises the object with a new default Gson into the stored string. Because both overloads
     * take a reference type, passing a bare null literal does not compile without a cast to pick
     * one.
     */
    public void setLicenseJson(EolOrderDetailEntity.LicenseDTO licenseDTO) {
        this.licenseJson = new Gson().toJson(licenseDTO);
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Subtracts this record's entity id from the other's, so a larger id sorts first: with ids 3
     * and 7, compareTo on the 3 returns 7 - 3 = 4, placing 7 ahead of 3. The server-side id field
     * plays no part in the order.
     */
    @Override
    public int compareTo(EolRewritePackageDetailEntity o) {
        return (int) (o.getEntityId() - getEntityId());
    }
}
