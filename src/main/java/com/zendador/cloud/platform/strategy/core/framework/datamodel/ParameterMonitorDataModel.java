package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One sample of the monitored parameters: the raw values (source), the values shown (infos), the switch states by sid and the sample's time. */
public class ParameterMonitorDataModel extends DefaultTestDataModel {
    private List<ParameterMonitorInfoItemEntity> source;
    private List<ParameterMonitorInfoItemEntity> infos;
    private Long time;
    private Long timeStamp;
    private Map<Integer, Boolean> switchMap = new HashMap<>();
    private Map<Integer, String> valueMap;

    public List<ParameterMonitorInfoItemEntity> getSource() {
        return source;
    }

    public void setSource(List<ParameterMonitorInfoItemEntity> source) {
        this.source = source;
    }

    public List<ParameterMonitorInfoItemEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<ParameterMonitorInfoItemEntity> infos) {
        this.infos = infos;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Map<Integer, Boolean> getSwitchMap() {
        return switchMap;
    }

    public void setSwitchMap(Map<Integer, Boolean> switchMap) {
        this.switchMap = switchMap;
    }

    public Map<Integer, String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<Integer, String> valueMap) {
        this.valueMap = valueMap;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Collects the value shown for each sid (a later item with the same sid wins). */
    public void traversalValue() {
        Map<Integer, String> map = new HashMap<>();
        if (infos != null) {
            for (ParameterMonitorInfoItemEntity item : infos) {
                map.put(item.sid, item.value);
            }
        }
        valueMap = map;
    }

    /** null for an unknown sid or before traversalValue. */
    public String getDefaultValueBySid(int sid) {
        return valueMap == null ? null : valueMap.get(sid);
    }

    /** The switch state of the parameter (by sid); null when the sample gives none. */
    public Boolean isOn(Integer sid) {
        return switchMap == null ? null : switchMap.get(sid);
    }
}
