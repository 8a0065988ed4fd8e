package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * Error codes of the HTTP service and the text shown for each.
 */
public enum ServerCode {
    UNKNOWN(-1, R.string.server_code_message_network_error),
    NETWORK_ERROR(-2, R.string.server_code_message_network_error),
    PARSE_ERROR(-3, R.string.server_code_message_parse_error),
    NO_DATA(404, R.string.server_code_message_no_data);

    private final int code;
    private final int messageResId;

    ServerCode(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    /** UNKNOWN for a code not listed. */
    public static ServerCode parseCode(int code) {
        for (ServerCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public int getMessageResId() {
        return messageResId;
    }
}
