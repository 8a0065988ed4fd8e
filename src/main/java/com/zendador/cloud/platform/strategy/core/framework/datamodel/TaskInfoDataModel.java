package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** The remote task in progress. */
public class TaskInfoDataModel extends DefaultDataModel {
    private String taskCode;
    private String generalTaskCode;
    private Object selectedItem;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getGeneralTaskCode() {
        return generalTaskCode;
    }

    public void setGeneralTaskCode(String generalTaskCode) {
        this.generalTaskCode = generalTaskCode;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
    }
}
