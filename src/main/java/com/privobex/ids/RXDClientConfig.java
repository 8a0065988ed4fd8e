package com.privobex.ids;

import com.privobex.ids.configuration.EnvConfig;
import com.privobex.ids.configuration.ModuleConfig;
import com.privobex.ids.configuration.SupplierType;
import com.zendador.cloud.platform.sdk.core.crash.CrashApplicationHandler;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;

/**
 * The client's configuration, built once by the initialize executor and read by the initializers.
 */
public final class RXDClientConfig {
    private EnvConfig envConfig;
    private SupplierType supplierType;
    private ModuleConfig moduleConfig;
    private CrashApplicationHandler crashConfig;
    private ProjectExtensionConfig projectExtensionConfig;

    private RXDClientConfig() {
    }

    public EnvConfig getEnvConfig() {
        return envConfig;
    }

    public SupplierType getSupplierType() {
        return supplierType;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public CrashApplicationHandler getCrashConfig() {
        return crashConfig;
    }

    public ProjectExtensionConfig getProjectExtensionConfig() {
        return projectExtensionConfig;
    }

    public static final class Builder {
        private final RXDClientConfig config = new RXDClientConfig();

        public Builder setEnvConfig(EnvConfig envConfig) {
            config.envConfig = envConfig;
            return this;
        }

        public Builder setSupplierType(SupplierType supplierType) {
            config.supplierType = supplierType;
            return this;
        }

        public Builder setModuleConfig(ModuleConfig moduleConfig) {
            config.moduleConfig = moduleConfig;
            return this;
        }

        public Builder setCrashConfig(CrashApplicationHandler crashConfig) {
            config.crashConfig = crashConfig;
            return this;
        }

        public Builder setProjectExtensionConfig(ProjectExtensionConfig projectExtensionConfig) {
            config.projectExtensionConfig = projectExtensionConfig;
            return this;
        }

        public RXDClientConfig create() {
            return config;
        }
    }
}
