/*
 * Holds one page of order rows as parsed from JSON: the outer object carries three paging counts
 * and a list of ContentDTO rows, and Gson fills each field from the key named in its
 * @SerializedName. The counts and the list are stored side by side, and nothing here checks one
 * against the other. Each row keeps the server's values as plain ints, booleans and unparsed
 * strings, plus a local isSelected flag that no key feeds. Every key read by ContentDTO is also
 * read by EolRewritePackageDetailEntity, which adds status, creater, utime, packageType,
 * refuseReason and a license object.
 */
package com.privobex.fenretec_core.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EolOrderListEntity implements Serializable {

    /**
     * size, totalPages and totalElements are three independent ints taken as sent; nothing
     * compares them with content.size(). So a last page holding 3 rows with size 20 keeps 20 here,
     * and a missing key leaves 0.
     */
    @SerializedName("size")
    private int size;
    @SerializedName("totalPages")
    private int totalPages;
    @SerializedName("totalElements")
    private int totalElements;
    /**
     * Null when the "content" key is missing or JSON null, and an empty list when the array is
     * empty, so callers must handle both before iterating; rows keep the array's order.
     */
    @SerializedName("content")
    private List<ContentDTO> content;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Hands back the stored list itself rather than a copy, so a caller that adds, removes or
     * reselects rows changes what every other holder of this page sees.
     */
    public List<ContentDTO> getContent() {
        return content;
    }

    public void setContent(List<ContentDTO> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    /**
     * One order row of the page. It is Serializable so that rows can travel with the outer object
     * through Java serialization; the list implementation Gson picks must also be serializable for
     * that to work.
     */
    public static class ContentDTO implements Serializable {

        /**
         * id is the only numeric key that identifies the row; orderNumber is a separate string and
         * the two are never tied together in this class.
         */
        @SerializedName("id")
        private int id;
        /**
         * ctime and the other date fields below are kept as the raw strings from the JSON, so any
         * sorting or comparison by date needs parsing by the caller.
         */
        @SerializedName("ctime")
        private String ctime;
        @SerializedName("applicantUserName")
        private String applicantUserName;
        @SerializedName("applicantRealName")
        private String applicantRealName;
        @SerializedName("applicantStation")
        private String applicantStation;
        @SerializedName("applicantPhone")
        private String applicantPhone;
        @SerializedName("ecuSeries")
        private String ecuSeries;
        @SerializedName("ecuModel")
        private String ecuModel;
        @SerializedName("ecuName")
        private String ecuName;
        @SerializedName("vehicleSeries")
        private String vehicleSeries;
        @SerializedName("vehicleModel")
        private String vehicleModel;
        @SerializedName("vehicleConfig")
        private String vehicleConfig;
        @SerializedName("orderNumber")
        private String orderNumber;
        /**
         * Stored as the raw int from the response with no mapping to named states here; a missing
         * key reads as 0.
         */
        @SerializedName("approvalStatus")
        private int approvalStatus;
        /**
         * listable and downloadable default to false when the key is absent, so a row from an
         * incomplete response reads as neither listable nor downloadable.
         */
        @SerializedName("listable")
        private boolean listable;
        @SerializedName("downloadable")
        private boolean downloadable;
        @SerializedName("supplierId")
        private int supplierId;
        @SerializedName("supplierName")
        private String supplierName;
        @SerializedName("productionDate")
        private String productionDate;
        /**
         * applyRewriteTimes and approvalRewriteTimes are separate ints with no rule linking them
         * here, so a row may carry an approved count larger than the requested one if the server
         * sends it.
         */
        @SerializedName("applyRewriteTimes")
        private int applyRewriteTimes;
        @SerializedName("applyValidDate")
        private String applyValidDate;
        @SerializedName("approvalRewriteTimes")
        private int approvalRewriteTimes;
        @SerializedName("approvalValidDate")
        private String approvalValidDate;
        @SerializedName("approvalDate")
        private String approvalDate;
        @SerializedName("remark")
        private String remark;
        @SerializedName("hardwareSn")
        private String hardwareSn;
        @SerializedName("approverUserName")
        private String approverUserName;
        @SerializedName("engineNo")
        private String engineNo;
        @SerializedName("vin")
        private String vin;
        @SerializedName("fileName")
        private String fileName;

        private boolean isSelected = false;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHardwareSn() {
            return hardwareSn;
        }

        public void setHardwareSn(String hardwareSn) {
            this.hardwareSn = hardwareSn;
        }

        public String getApproverUserName() {
            return approverUserName;
        }

        public void setApproverUserName(String approverUserName) {
            this.approverUserName = approverUserName;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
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

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Changes only this row's local flag; nothing else in the row or the page is updated, so
         * any count of selected rows has to be derived by walking getContent().
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
