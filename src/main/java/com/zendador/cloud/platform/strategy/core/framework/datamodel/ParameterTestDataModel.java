package com.zendador.cloud.platform.strategy.core.framework.datamodel;

/** Data model of the parameter test. */
public class ParameterTestDataModel extends DefaultTestDataModel {

    public boolean getRecording() {
        return isRecording();
    }
}
