/*
 * Maps one annual inspection CSV record to the annual_survey_check_record_ table: file creation
 * time, file path, VIN, check time, result, inspector and a detail text. Column names come from
 * the @Column strings. Renaming a field therefore leaves the schema as it is, while editing an
 * annotation changes which column is read and written.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.AssignType;

import java.io.Serializable;

/**
 * 年检检测CSV信息表
 */
@Table("annual_survey_check_record_")
public class AnnualSurveyCheckRecordEntity implements Serializable {

    /**
     * 表的主键（id自增）
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("id_")
    private long id;

    /**
     * CSV文件创建时间
     */
    @Column("create_time_")
    private long createTime;

    /**
     * CSV文件路径
     */
    @Column("csv_file_path_")
    private String csvFilePath;

    /**
     * VIN码
     */
    @Column("vin_")
    private String vin;

    /**
     * 检测时间
     */
    @Column("yeartime")
    private String yeartime;

    /**
     * 检测结果
     */
    @Column("result_")
    private Boolean result;

    /**
     * 检测人，可为空
     */
    @Column("suser_name_")
    private String suserName;

    /**
     * Stored in the column detail, and yeartime likewise, both without the trailing underscore the
     * other columns use.
     */
    @Column("detail")
    private String detail;

    public AnnualSurveyCheckRecordEntity() {
    }

    /**
     * id_ is assigned by the database on insert because of AUTO_INCREMENT, so a new record's id is
     * 0 before it is inserted.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCsvFilePath() {
        return csvFilePath;
    }

    public void setCsvFilePath(String csvFilePath) {
        this.csvFilePath = csvFilePath;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Boxed Boolean, so a record with no stored result gives null rather than false.
     */
    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getSuserName() {
        return suserName;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }

    public String getYeartime() {
        return yeartime;
    }

    public void setYeartime(String yeartime) {
        this.yeartime = yeartime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
