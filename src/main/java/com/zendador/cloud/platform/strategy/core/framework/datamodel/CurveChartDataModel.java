package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.List;

/** The curve chart's settings of a test: the parameters it shows (each marked for name and report). */
public class CurveChartDataModel extends DefaultDataModel {
    private List<ParameterItemModel> selectedItems;

    public List<ParameterItemModel> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<ParameterItemModel> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
