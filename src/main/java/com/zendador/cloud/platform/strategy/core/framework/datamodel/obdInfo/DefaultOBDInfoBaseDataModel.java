package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import java.util.ArrayList;
import java.util.List;

/** The OBD info page: the classify (module) shown, the parameters offered, filtered and monitored, their values, the fuel type and how values are read (once or in a loop). */
public class DefaultOBDInfoBaseDataModel extends DefaultDataModel {
    private String classify;
    private String fuelType;
    private OBDInfoKey.ReadMethod readMethod = OBDInfoKey.ReadMethod.SINGLE;
    private boolean looping;
    private List<ValueFormData> paramList = new ArrayList<>();
    private List<ValueFormData> filterParamList = new ArrayList<>();
    private List<ValueFormData> monitorParamList = new ArrayList<>();
    private List<ValueFormData> valueList = new ArrayList<>();

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public OBDInfoKey.ReadMethod getReadMethod() {
        return readMethod;
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        this.readMethod = readMethod;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public List<ValueFormData> getParamList() {
        return paramList;
    }

    public void setParamList(List<ValueFormData> paramList) {
        this.paramList = paramList;
    }

    public List<ValueFormData> getFilterParamList() {
        return filterParamList;
    }

    public void setFilterParamList(List<ValueFormData> filterParamList) {
        this.filterParamList = filterParamList;
    }

    public List<ValueFormData> getMonitorParamList() {
        return monitorParamList;
    }

    public void setMonitorParamList(List<ValueFormData> monitorParamList) {
        this.monitorParamList = monitorParamList;
    }

    public List<ValueFormData> getValueList() {
        return valueList;
    }

    public void setValueList(List<ValueFormData> valueList) {
        this.valueList = valueList;
    }
}
