package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** The test a parameter template serves; its category is the server's template type. */
public enum ParameterTemplateCategory {
    ParameterTest(1), DynamicTest(2);

    private final int category;

    ParameterTemplateCategory(int category) {
        this.category = category;
    }

    public Integer getCategory() {
        return category;
    }
}
