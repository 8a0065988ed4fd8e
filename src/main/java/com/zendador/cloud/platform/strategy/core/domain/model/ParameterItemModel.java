/*
 * Extends the parameter info type with state used on screen: a cached display name, a range with
 * its chosen value, monitor data, selection flags and a chart flag. The style checks read the
 * inherited item style type and content list to decide whether a parameter shows on/off lights or
 * a test status. The hash is based only on sid.
 */
package com.zendador.cloud.platform.strategy.core.domain.model;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;

public class ParameterItemModel extends ParameterInfoEntity {
    @SerializedName("displayName")
    private String displayName;

    @GsonIgnore
    private String extentValue;
    @GsonIgnore
    private WorkConditionRangeEntity extent;
    @GsonIgnore
    private ParameterMonitorInfoItemEntity monitorInfo;

    /**
     * These flags are boxed, and the getters treat null the same as false.
     */
    private Boolean nameSelected = false;
    private Boolean reportSelected = false;
    //对应的图表
    private Boolean isShowToChart = true;

    //获取当前的的取值
    public String getExtentValue() {
        return extentValue;
    }

    //设置参数取值
    public void setExtentValue(String extentValue) {
        this.extentValue = extentValue;
    }

    public WorkConditionRangeEntity getExtent() {
        return extent;
    }

    public void setExtent(WorkConditionRangeEntity extent) {
        // The field is replaced only when nothing is set yet or the new range is not equal to the
        // current one, so an equal range keeps the existing instance.
        if (null == this.extent || !this.extent.equals(extent)) {
            this.extent = extent;
        }
    }


    public boolean isNameSelected() {
        // This compares references, but setNameSelected boxes through Boolean.valueOf, which
        // returns the shared TRUE instance, so a true value set here reads back as true.
        return nameSelected == Boolean.TRUE;
    }

    public void setNameSelected(boolean nameSelected) {
        this.nameSelected = nameSelected;
    }

    public boolean isReportSelected() {
        return reportSelected == Boolean.TRUE;
    }

    public void setReportSelected(boolean reportSelected) {
        this.reportSelected = reportSelected;
    }


    /**
     * Calls getDisplayName only for its side effect of filling the displayName field, so the field
     * holds a value when Gson serializes it.
     */
    public ParameterItemModel buildDisplayName() {
        getDisplayName();
        return this;
    }

    public Boolean isShowToChart() {
        return isShowToChart;
    }

    public void setShowToChart(Boolean showToChart) {
        isShowToChart = showToChart;
    }

    public String getDisplayName() {
        // A null or empty name is filled once from getNameByUnit and then cached, so later changes
        // to the name or unit do not change it.
        if (this.displayName == null || "".equals(this.displayName)) {
            this.displayName = getNameByUnit();
        }
        return displayName;
    }


    public boolean isMultipleStyle() {
        ItemStyleType itemStyleType = getItemStyleType();
        // TEST_STATUS counts as a multiple style here, but hasStatusLight excludes it.
        return itemStyleType == ItemStyleType.SWITCH ||
                itemStyleType == ItemStyleType.OPTION ||
                itemStyleType == ItemStyleType.SWITCH_VALUE ||
                itemStyleType == ItemStyleType.TEST_STATUS;
    }

    /**
     * 是否带状态灯
     */
    public boolean hasStatusLight() {
        ItemStyleType itemStyleType = getItemStyleType();
        boolean isMultipleParameter = (itemStyleType == ItemStyleType.SWITCH || itemStyleType == ItemStyleType.OPTION ||
                itemStyleType == ItemStyleType.SWITCH_VALUE);
        boolean isSwithchValueParameter = false;
        // Lights need at least two content entries, with at least one entry matching the on value
        // and one matching the off value.
        if (content != null && content.size() >= 2) {
            boolean hasOn = false;
            boolean hasOff = false;
            for (ContentEntity contentEntity : content) {
                if (SwitchValueConfig.isOn(contentEntity.contentEn)) {
                    hasOn = true;
                }
                if (SwitchValueConfig.isOff(contentEntity.contentEn)) {
                    hasOff = true;
                }
            }
            isSwithchValueParameter = (hasOn && hasOff);
        }
        return isMultipleParameter && isSwithchValueParameter;
    }

    public boolean hasDynamicTestStatus() {
        boolean isTestStatusType = (getItemStyleType() == ItemStyleType.TEST_STATUS);
        // Unlike hasStatusLight, this needs only one content entry, together with the TEST_STATUS
        // style.
        boolean hasMultipleStatus = (content != null && content.size() >= 1);
        return isTestStatusType && hasMultipleStatus;
    }

    public ParameterMonitorInfoItemEntity getMonitorInfo() {
        return monitorInfo;
    }

    public void setMonitorInfo(ParameterMonitorInfoItemEntity monitorInfo) {
        this.monitorInfo = monitorInfo;
    }

    @Override
    public int hashCode() {
        // The hash depends only on sid, through its string form, so two models with the same sid
        // hash alike whatever their other fields hold.
        return String.valueOf(sid).hashCode();
    }
}
