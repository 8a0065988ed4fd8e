package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

/** The dynamic test's CSV file (DATA/csv/dynamicTest), laid out as the parameter test's. */
public class DefaultDynamicTestCsvFileCollector extends DefaultParameterTestCsvFileCollector {

    @Override
    protected String getCategory() {
        return "dynamicTest";
    }
}
