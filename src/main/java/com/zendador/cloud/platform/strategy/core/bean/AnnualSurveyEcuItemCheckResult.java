package com.zendador.cloud.platform.strategy.core.bean;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The annual survey check of one ECU: its basic info, DTCs by type, readiness monitors and data stream, and the rates computed from them. */
public class AnnualSurveyEcuItemCheckResult {
    private long createTime;
    private EcuSummary ecu;
    private List<BasicInfoEntity> basicInfo = new ArrayList<>();
    private Map<DtcType, List<DtcInfoEntity>> dtcInfoMap = new LinkedHashMap<>();
    private List<IniInfoEntity> readyStateList = new ArrayList<>();
    private List<? extends IniInfoEntity> dataStream = new ArrayList<>();
    private float readinessRate;
    private float conformityRate;
    private float diagnosisRate;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public EcuSummary getEcu() {
        return ecu;
    }

    public void setEcu(EcuSummary ecu) {
        this.ecu = ecu;
    }

    public List<BasicInfoEntity> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<BasicInfoEntity> basicInfo) {
        this.basicInfo = basicInfo;
    }

    public Map<DtcType, List<DtcInfoEntity>> getDtcInfoMap() {
        return dtcInfoMap;
    }

    public void setDtcInfoMap(Map<DtcType, List<DtcInfoEntity>> dtcInfoMap) {
        this.dtcInfoMap = dtcInfoMap;
    }

    public List<IniInfoEntity> getReadyStateList() {
        return readyStateList;
    }

    public void setReadyStateList(List<IniInfoEntity> readyStateList) {
        this.readyStateList = readyStateList;
    }

    public List<? extends IniInfoEntity> getDataStream() {
        return dataStream;
    }

    public void setDataStream(List<? extends IniInfoEntity> dataStream) {
        this.dataStream = dataStream;
    }

    public float getReadinessRate() {
        return readinessRate;
    }

    public void setReadinessRate(float readinessRate) {
        this.readinessRate = readinessRate;
    }

    public float getConformityRate() {
        return conformityRate;
    }

    public void setConformityRate(float conformityRate) {
        this.conformityRate = conformityRate;
    }

    public float getDiagnosisRate() {
        return diagnosisRate;
    }

    public void setDiagnosisRate(float diagnosisRate) {
        this.diagnosisRate = diagnosisRate;
    }
}
