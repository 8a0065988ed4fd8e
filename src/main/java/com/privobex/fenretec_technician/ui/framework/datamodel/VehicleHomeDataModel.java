/*
 * Carries the vehicle series and model name lists for the home screen, on top of the
 * DefaultDataModel base; each setter stores the list it is given, not a copy.
 */
package com.privobex.fenretec_technician.ui.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class VehicleHomeDataModel extends DefaultDataModel {

    private List<String> seriesArray;
    private List<String> modelArray;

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
}
