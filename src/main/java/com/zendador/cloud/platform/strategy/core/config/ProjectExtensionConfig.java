/*
 * Holds project-level UI options, a web view progress bar flag defaulting to true, and is built
 * only through the nested Builder because the constructor is private.
 */
package com.zendador.cloud.platform.strategy.core.config;

public class ProjectExtensionConfig {

    private boolean webViewProgressBar = true;

    private ProjectExtensionConfig() {
    }

    public boolean isWebViewProgressBar() {
        return webViewProgressBar;
    }

    public static final class Builder {

        private ProjectExtensionConfig configuration;

        public Builder() {
            this.configuration = new ProjectExtensionConfig();
        }

        public Builder setWebViewProgressBar(boolean webViewProgressBar) {
            this.configuration.webViewProgressBar = webViewProgressBar;
            return this;
        }

        /**
         * Starts a fresh config and copies the flag, so later setter calls leave the source config
         * unchanged.
         */
        public Builder(ProjectExtensionConfig configuration) {
            this.configuration = new ProjectExtensionConfig();
            this.configuration.webViewProgressBar = configuration.webViewProgressBar;
        }

        /**
         * Returns the builder's own instance, not a copy, so setter calls made after create still
         * change the returned config.
         */
        public ProjectExtensionConfig create() {
            return configuration;
        }
    }
}
