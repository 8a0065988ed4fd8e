/*
 * Holds an Eol order record in three levels: the order's own status, applicant, approval, vehicle
 * and ECU fields at the top, an optional LicenseDTO, and inside that an EolFileDTO for the file.
 * Every field is bound to its JSON key by @SerializedName and reached through a plain getter and
 * setter. Numbers and flags are primitives, so a key missing from the JSON reads as 0 or false,
 * while missing strings and objects read as null. Dates and times are kept as unparsed strings.
 */
package com.privobex.fenretec_core.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EolOrderDetailEntity implements Serializable {

    /**
     * A primitive int, so a record read without an id key reports 0, which cannot be told apart
     * from a real id of 0.
     */
    @SerializedName("id")
    private int id;
    /**
     * Status is a bare int with no constants defined here; callers compare the raw number, and a
     * missing key gives 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("creater")
    private String creater;
    /**
     * utime and ctime are plain strings; no date parsing or time zone handling happens in this
     * class.
     */
    @SerializedName("utime")
    private String utime;
    @SerializedName("ctime")
    private String ctime;
    /**
     * These ECU and vehicle keys also appear in EolFileDTO; the two copies are bound separately
     * and nothing here keeps them equal.
     */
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
    /**
     * vehicleConfig exists here and in EolFileDTO but has no counterpart in AddEolOrderEntity.
     */
    @SerializedName("vehicleConfig")
    private String vehicleConfig;
    /**
     * The applicant fields use the same JSON keys as AddEolOrderEntity, so values set there and
     * read here share key names.
     */
    @SerializedName("applicantUserName")
    private String applicantUserName;
    @SerializedName("applicantRealName")
    private String applicantRealName;
    @SerializedName("applicantStation")
    private String applicantStation;
    @SerializedName("applicantPhone")
    private String applicantPhone;
    /**
     * Only the approver's user name is held; unlike the applicant, there is no real name, station
     * or phone key for the approver.
     */
    @SerializedName("approverUserName")
    private String approverUserName;
    /**
     * orderNumber also appears inside LicenseDTO; each is read from its own level of the JSON and
     * may differ or be null independently.
     */
    @SerializedName("orderNumber")
    private String orderNumber;
    /**
     * approvalStatus is an int separate from status; both default to 0 when absent, so a 0 can
     * mean either a real value or a missing key.
     */
    @SerializedName("approvalStatus")
    private int approvalStatus;
    /**
     * listable and downloadable are primitive booleans, so a missing key reads as false.
     */
    @SerializedName("listable")
    private boolean listable;
    @SerializedName("downloadable")
    private boolean downloadable;
    /**
     * supplierId is an int while supplierName is a string, and either may be present without the
     * other.
     */
    @SerializedName("supplierId")
    private int supplierId;
    @SerializedName("supplierName")
    private String supplierName;
    /**
     * productionDate is kept as received, as text.
     */
    @SerializedName("productionDate")
    private String productionDate;
    /**
     * applyRewriteTimes and applyValidDate match the fields of AddEolOrderEntity, while
     * approvalRewriteTimes and approvalValidDate are separate fields beside them; this class never
     * compares or limits one against the other.
     */
    @SerializedName("applyRewriteTimes")
    private int applyRewriteTimes;
    @SerializedName("applyValidDate")
    private String applyValidDate;
    @SerializedName("approvalRewriteTimes")
    private int approvalRewriteTimes;
    @SerializedName("approvalValidDate")
    private String approvalValidDate;
    /**
     * approvalDate is a string like the other dates, and its order relative to approvalValidDate
     * is not checked.
     */
    @SerializedName("approvalDate")
    private String approvalDate;
    @SerializedName("vin")
    private String vin;
    /**
     * This fileName is distinct from EolFileDTO's fileName and sysFileName; each is bound from its
     * own JSON level.
     */
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("packageType")
    private String packageType;
    /**
     * hardwareSn is free text; no length or format is enforced.
     */
    @SerializedName("hardwareSn")
    private String hardwareSn;
    @SerializedName("remark")
    private String remark;
    /**
     * refuseReason is filled only when its key is present and otherwise stays null.
     */
    @SerializedName("refuseReason")
    private String refuseReason;
    /**
     * A missing or null license key leaves this field null, so callers must null-check it before
     * calling getEolFile.
     */
    @SerializedName("license")
    private LicenseDTO license;
    /**
     * engineNo is a plain string with no format check.
     */
    @SerializedName("engineNo")
    private String engineNo;

    /**
     * The accessors below only read or replace a field; none of them validates or converts a
     * value.
     */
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

    /**
     * Boolean accessors use the is prefix, but Gson binds the field itself, so the JSON key stays
     * listable whatever the method is called.
     */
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
     * Returns the stored nested object itself, so changes made through it show up in this order.
     */
    public LicenseDTO getLicense() {
        return license;
    }

    /**
     * Passing null drops the license, and the EolFileDTO with it, since the file record is
     * reachable only through the license.
     */
    public void setLicense(LicenseDTO license) {
        this.license = license;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    /**
     * Static nested class, so it can be created without an outer EolOrderDetailEntity. It repeats
     * the id, status, creater, utime and ctime keys of the outer class, each bound at its own
     * level.
     */
    public static class LicenseDTO {

        @SerializedName("id")
        private int id;
        @SerializedName("status")
        private int status;
        @SerializedName("creater")
        private String creater;
        @SerializedName("utime")
        private String utime;
        @SerializedName("ctime")
        private String ctime;
        /**
         * The file record sits one level deeper and is reached as getLicense().getEolFile();
         * either step may return null.
         */
        @SerializedName("eolFile")
        private EolFileDTO eolFile;
        /**
         * This downloaded and EolFileDTO's downloaded are two separate flags under the same key at
         * different levels, and both read false when absent.
         */
        @SerializedName("downloaded")
        private boolean downloaded;
        /**
         * modelCode, dataPartNumber and versionNumber are strings, so a value such as 007 keeps
         * its leading zeros.
         */
        @SerializedName("modelCode")
        private String modelCode;
        @SerializedName("dataPartNumber")
        private String dataPartNumber;
        @SerializedName("versionNumber")
        private String versionNumber;
        /**
         * Bound separately from the outer orderNumber; nothing here checks that the two match.
         */
        @SerializedName("orderNumber")
        private String orderNumber;
        /**
         * identifier is stored as opaque text.
         */
        @SerializedName("identifier")
        private String identifier;

        /**
         * License accessors follow the same plain read-and-replace pattern as the outer class.
         */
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

        /**
         * Returns the nested file object directly, or null when the license JSON had no eolFile
         * key.
         */
        public EolFileDTO getEolFile() {
            return eolFile;
        }

        public void setEolFile(EolFileDTO eolFile) {
            this.eolFile = eolFile;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public String getDataPartNumber() {
            return dataPartNumber;
        }

        public void setDataPartNumber(String dataPartNumber) {
            this.dataPartNumber = dataPartNumber;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        /**
         * The deepest level of the model, holding the file's own ECU, vehicle and version fields;
         * it is static, so it can be built without a LicenseDTO.
         */
        public static class EolFileDTO {

            @SerializedName("id")
            private int id;
            @SerializedName("status")
            private int status;
            @SerializedName("creater")
            private String creater;
            @SerializedName("utime")
            private String utime;
            @SerializedName("ctime")
            private String ctime;
            /**
             * These ECU and vehicle keys repeat the outer order's, and the file's copy is bound
             * separately from the order's.
             */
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
            /**
             * code, ein and version are kept as strings exactly as sent.
             */
            @SerializedName("code")
            private String code;
            @SerializedName("ein")
            private String ein;
            @SerializedName("vin")
            private String vin;
            @SerializedName("version")
            private String version;
            @SerializedName("remark")
            private String remark;
            /**
             * sysFileName and fileName are two separate names for the file; both are strings and
             * either may be null.
             */
            @SerializedName("sysFileName")
            private String sysFileName;
            @SerializedName("fileName")
            private String fileName;
            /**
             * fileSize is a string, not a number, so arithmetic on it needs an explicit parse,
             * which throws NumberFormatException on text that is not a number.
             */
            @SerializedName("fileSize")
            private String fileSize;
            /**
             * needApproval and allowRewrite are strings, not booleans; callers must compare their
             * text, and a missing key gives null rather than false.
             */
            @SerializedName("needApproval")
            private String needApproval;
            @SerializedName("allowRewrite")
            private String allowRewrite;
            /**
             * Unlike needApproval, downloaded is a primitive boolean and reads false when absent.
             */
            @SerializedName("downloaded")
            private boolean downloaded;
            /**
             * rewriteTimes is an int that reads 0 when absent, while validTime beside it is a
             * string.
             */
            @SerializedName("rewriteTimes")
            private int rewriteTimes;
            @SerializedName("validTime")
            private String validTime;
            /**
             * type, stockType and priority are strings; sorting on priority is therefore textual,
             * so "10" comes before "9".
             */
            @SerializedName("type")
            private String type;
            @SerializedName("stockType")
            private String stockType;
            @SerializedName("priority")
            private String priority;

            /**
             * As at the outer levels, each accessor here only reads or replaces one field.
             */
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

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getEin() {
                return ein;
            }

            public void setEin(String ein) {
                this.ein = ein;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSysFileName() {
                return sysFileName;
            }

            public void setSysFileName(String sysFileName) {
                this.sysFileName = sysFileName;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFileSize() {
                return fileSize;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }

            /**
             * Returns the raw text or null, so calling a method on the result without a null check
             * throws NullPointerException when the key was absent.
             */
            public String getNeedApproval() {
                return needApproval;
            }

            public void setNeedApproval(String needApproval) {
                this.needApproval = needApproval;
            }

            public String getAllowRewrite() {
                return allowRewrite;
            }

            public void setAllowRewrite(String allowRewrite) {
                this.allowRewrite = allowRewrite;
            }

            public boolean isDownloaded() {
                return downloaded;
            }

            public void setDownloaded(boolean downloaded) {
                this.downloaded = downloaded;
            }

            /**
             * Returns 0 both when the key was missing and when the JSON held 0.
             */
            public int getRewriteTimes() {
                return rewriteTimes;
            }

            public void setRewriteTimes(int rewriteTimes) {
                this.rewriteTimes = rewriteTimes;
            }

            public String getValidTime() {
                return validTime;
            }

            public void setValidTime(String validTime) {
                this.validTime = validTime;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStockType() {
                return stockType;
            }

            public void setStockType(String stockType) {
                this.stockType = stockType;
            }

            /**
             * Returns priority as text; check that it is non-null and numeric before parsing it
             * with Integer.parseInt.
             */
            public String getPriority() {
                return priority;
            }

            /**
             * Stores the text as given; there is no numeric check, so any string is accepted.
             */
            public void setPriority(String priority) {
                this.priority = priority;
            }
        }
    }
}
