/*
 * Work-order record that is both a row of the table "work_order_", through the sqlite annotations,
 * and a JSON object, through Gson. Each stored field takes its column name from the nested Columns
 * interface and its JSON key from @SerializedName. Columns extends the base entity's Columns, so
 * the inherited column names and these share one constant set. The task list in items is kept out
 * of the table but has no @SerializedName, so Gson uses the field name items for it.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The table name is fixed here, while column names come from Columns, so renaming a column means
 * changing only its constant.
 */
@Table("work_order_")
public class WorkOrderInfoEntity extends BaseLogEntity {

    /**
     * The two user-name fields below use JSON keys that differ from their field names:
     * technicianUserName maps to suserName and expertUserName to cuserName, so server JSON must
     * use those keys. Altitude, temperature and mileage are kept as strings, so no number parsing
     * happens on load. reported, status, source and workOrderId are wrapper types and stay null
     * when the row or JSON lacks them.
     */
    @Column(Columns.CODE)
    @SerializedName("code")
    private String code;

    /**
     * 技师
     */
    @Column(Columns.TECHNICIAN_USER_NAME)
    @SerializedName("suserName")
    private String technicianUserName;

    /**
     * 专家
     */
    @Column(Columns.EXPERT_USER_NAME)
    @SerializedName("cuserName")
    private String expertUserName;

    /**
     * 省
     */
    @Column(Columns.PROVINCE)
    @SerializedName("province")
    private String province;
    /**
     * 市
     */
    @Column(Columns.CITY)
    @SerializedName("city")
    private String city;
    /**
     * 县
     */
    @Column(Columns.COUNTY)
    @SerializedName("county")
    private String county;
    /**
     * 海拔
     */
    @Column(Columns.ALTITUDE)
    @SerializedName("altitude")
    private String altitude;
    /**
     * 天气
     */
    @Column(Columns.WEATHER)
    @SerializedName("weather")
    private String weather;
    /**
     * 温度
     */
    @Column(Columns.TEMPERATURE)
    @SerializedName("temperature")
    private String temperature;
    /**
     * 区域
     */
    @Column(Columns.REGION)
    @SerializedName("region")
    private String region;
    /**
     * DT事件号
     */
    @Column(Columns.DT_CODE)
    @SerializedName("dtCode")
    private String dtCode;
    /**
     * DT原因
     */
    @Column(Columns.DT_REASON)
    @SerializedName("dtReason")
    private String dtReason;
    /**
     * 现象描述
     */
    @Column(Columns.DT_PHENOMENON)
    @SerializedName("dtPhenomenon")
    private String dtPhenomenon;
    /**
     * 处理办法
     */
    @Column(Columns.REPAIR_METHOD)
    @SerializedName("repairMethod")
    private String repairMethod;
    /**
     * 当前里程
     */
    @Column(Columns.MILEAGE)
    @SerializedName("mileage")
    private String mileage;

    /**
     * 已上报
     */
    @Column(Columns.REPORTED)
    @SerializedName("reported")
    private Boolean reported;

    /**
     * 状态
     */
    @Column(Columns.STATUS)
    @SerializedName("status")
    private Integer status;

    /**
     * 工单来源
     */
    @Column(Columns.SOURCE)
    @SerializedName("source")
    private Integer source;

    /**
     * 工单唯一编号
     */
    @Column(Columns.WORK_ORDER_ID)
    @SerializedName("workOrderId")
    private Long workOrderId;

    @Ignore
    private List<TaskInfoEntity> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTechnicianUserName() {
        return technicianUserName;
    }

    public void setTechnicianUserName(String technicianUserName) {
        this.technicianUserName = technicianUserName;
    }

    public String getExpertUserName() {
        return expertUserName;
    }

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * May return null; WorkOrderStatus.parseStatus takes this value as an Object and maps null or
     * an unmatched code to NONE.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getDtCode() {
        return dtCode;
    }

    public void setDtCode(String dtCode) {
        this.dtCode = dtCode;
    }

    public String getDtReason() {
        return dtReason;
    }

    public void setDtReason(String dtReason) {
        this.dtReason = dtReason;
    }

    public String getDtPhenomenon() {
        return dtPhenomenon;
    }

    public void setDtPhenomenon(String dtPhenomenon) {
        this.dtPhenomenon = dtPhenomenon;
    }

    public String getRepairMethod() {
        return repairMethod;
    }

    public void setRepairMethod(String repairMethod) {
        this.repairMethod = repairMethod;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /**
     * Returns the wrapper, which is null when never set, so unboxing it straight into a boolean
     * throws NullPointerException.
     */
    public Boolean getReported() {
        return reported;
    }

    public void setReported(Boolean reported) {
        this.reported = reported;
    }

    public Long getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(Long workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this entity.
     */
    public List<TaskInfoEntity> getItems() {
        return items;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it.
     */
    public void setItems(List<TaskInfoEntity> items) {
        this.items = items;
    }


    public interface Columns extends BaseLogEntity.Columns{
        String CODE = "code_";
        String TECHNICIAN_USER_NAME = "technician_user_name_";
        String EXPERT_USER_NAME = "expert_user_name_";
        String PROVINCE = "province_";
        String CITY = "city_";
        String COUNTY = "county_";
        String STATUS = "status_";
        String SOURCE = "source";
        String DT_CODE = "dt_code_";
        String DT_REASON = "dt_reason_";
        String DT_PHENOMENON = "dt_phenomenon_";
        String REPAIR_METHOD = "repair_method_";
        String MILEAGE = "mileage_";
        String REPORTED = "reported_";
        String WORK_ORDER_ID = "work_order_id_";
        String WEATHER = "weather_";
        String ALTITUDE = "altitude_";
        String TEMPERATURE = "temperature_";
        String REGION = "region_";
        String ITEMS = "items_";
    }
}
