package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** A parameter test template on the server, for one vehicle or ECU, with its items. */
public class TemplateEntity {
    public String code;
    public String templateName;
    public String ecuSeries;
    public String ecuModel;
    public String vehicleSeries;
    public String vehicleModel;
    public String vehicleConfig;
    public java.util.List<TestTemplateItem> testTemplateItems;

    /** A parameter of the template: its parameter id, and whether its curve is shown. */
    public static class TestTemplateItem {
        public String parameterValue;
        public String name;
        public boolean showCurve;
    }
}
