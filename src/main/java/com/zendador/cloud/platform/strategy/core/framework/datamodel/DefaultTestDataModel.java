package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** Data model of the curve chart tests: the tab shown, whether values are being recorded and the chart's settings. */
public class DefaultTestDataModel extends DefaultDataModel {
    private Integer selectedTab;
    private boolean recording;
    private CurveChartDataModel curveChartModel;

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

    public CurveChartDataModel getCurveChartModel() {
        return curveChartModel;
    }

    public void setCurveChartModel(CurveChartDataModel curveChartModel) {
        this.curveChartModel = curveChartModel;
    }

    /** The parameter template the test ran with (kept with the recorded test). */
    private TestTemplateDataModel testTemplateModel;

    public TestTemplateDataModel getTestTemplateModel() {
        return testTemplateModel;
    }

    public void setTestTemplateModel(TestTemplateDataModel testTemplateModel) {
        this.testTemplateModel = testTemplateModel;
    }
}
