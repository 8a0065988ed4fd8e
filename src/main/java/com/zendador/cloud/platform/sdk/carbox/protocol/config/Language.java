package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Language of the box library's texts; getLanguage() is the value handed to the library.
 */
public enum Language {
    Chinese("zh"), English("en");

    private final String language;

    Language(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
