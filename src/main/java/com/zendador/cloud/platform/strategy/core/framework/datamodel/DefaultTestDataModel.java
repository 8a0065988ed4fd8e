package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** Data model of the curve chart tests: the tab shown and whether values are being recorded. */
public class DefaultTestDataModel extends DefaultDataModel {
    private Integer selectedTab;
    private boolean recording;

    public Integer getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}
