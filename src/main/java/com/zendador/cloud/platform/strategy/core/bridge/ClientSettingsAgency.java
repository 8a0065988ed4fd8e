package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;

/**
 * The client settings in force: what the user chose last (PreferenceSettings), else the client
 * configuration (BoxClientConfig).
 */
public final class ClientSettingsAgency {
    public static final ClientSettingsAgency INSTANCE = new ClientSettingsAgency();

    private ClientSettingsAgency() {
    }

    public ClientType get_client_type() {
        ClientType type = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
        return type != null ? type : BoxClientConfig.getInstance().getClientType();
    }

    public ClientFunctionMode get_client_function_mode() {
        ClientFunctionMode mode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        return mode != null ? mode : BoxClientConfig.getInstance().getClientFunctionMode();
    }

    public DetectionType get_detection_type() {
        DetectionType type = PreferenceSettings.getInstance().obtainEnumInfo(DetectionType.class);
        return type != null ? type : DetectionType.NONE;
    }

    public ConnectionMode get_connection_mode() {
        ConnectionMode mode = PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class);
        return mode != null ? mode : ConnectionMode.ONLINE_CONNECTION_MODE;
    }

    /** Remembers the client function mode, detection type... the user chose. */
    public static <E extends Enum<E>> void save_target_info(E value) {
        PreferenceSettings.getInstance().saveEnumInfo(value);
    }
}
