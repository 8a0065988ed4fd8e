/*
 * Holds the choice lists for the add-order form (series, model, ECU series and ECU model),
 * together with a map from ECU model to name and a single ECU name. It extends DefaultDataModel,
 * so one instance can carry results to the view through the callbacks in IAddEolOrderFunction. The
 * accessors store and return the given references as they are. A caller that changes a returned
 * list therefore changes the list held here.
 */
package com.privobex.fenretec_core.ui.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;
import java.util.Map;

public class AddEolOrderDataModel extends DefaultDataModel {

    private List<String> seriesArray;

    private List<String> modelArray;

    private List<String> ecuSeriesArray;

    private List<String> ecuModelArray;

    private Map<String, String> ecuModelNameMap;


    private String ecuName;

    public List<String> getSeriesArray() {
        return seriesArray;
    }

    public void setSeriesArray(List<String> seriesArray) {
        this.seriesArray = seriesArray;
    }

    public List<String> getModelArray() {
        return modelArray;
    }

    public void setModelArray(List<String> modelArray) {
        this.modelArray = modelArray;
    }

    public List<String> getEcuSeriesArray() {
        return ecuSeriesArray;
    }

    public void setEcuSeriesArray(List<String> ecuSeriesArray) {
        this.ecuSeriesArray = ecuSeriesArray;
    }

    public List<String> getEcuModelArray() {
        return ecuModelArray;
    }

    public void setEcuModelArray(List<String> ecuModelArray) {
        this.ecuModelArray = ecuModelArray;
    }

    public Map<String, String> getEcuModelNameMap() {
        return ecuModelNameMap;
    }

    public void setEcuModelNameMap(Map<String, String> ecuModelNameMap) {
        this.ecuModelNameMap = ecuModelNameMap;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }
}
