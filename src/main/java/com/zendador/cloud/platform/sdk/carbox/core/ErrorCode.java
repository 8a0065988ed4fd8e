/*
 * Maps numeric result codes to Android string resource ids for their messages. parseCode turns a
 * raw int into a constant and falls back to AN_UNKNOWN_ERROR. The codes are not contiguous: 0 to 6
 * are general results, 1001 to 1003 cover JSON input, and 8001 and 8002 sit apart.
 */
package com.zendador.cloud.platform.sdk.carbox.core;

public enum ErrorCode {
    AN_UNKNOWN_ERROR(-1, R.string.carbox_error_code_an_unknown_error),

    OK(0, R.string.carbox_error_code_ok),

    CONNECT_BOX_FAILED(1, R.string.carbox_error_code_connect_box_failed),

    CONNECT_ECU_FAILED(2, R.string.carbox_error_code_connect_ecu_failed),

    GET_INFO_FAILED(3, R.string.carbox_error_code_get_info_failed),

    WRITE_INFO_FAILED(4, R.string.carbox_error_code_write_info_failed),

    PARAMETER_INVALID(5, R.string.carbox_error_code_parameter_invalid),

    WARNING(6, R.string.carbox_error_code_warning),

    NORMAL(8001, R.string.carbox_error_code_normal),
    ARBITRATION(8002, R.string.carbox_error_code_arbitration),

    JSON_FILE_IS_NULL(1001, R.string.carbox_error_msg_json_file_is_null),

    JSON_FORMAT_ERROR(1002, R.string.carbox_error_msg_json_format_error),

    DATA_IS_NULL_OR_FORMAT_ERROR(1003, R.string.carbox_error_msg_data_is_null_or_format_error);

    private final int code;
    /**
     * Holds a string resource id, not the text itself; resolve it through a Context to get the
     * message.
     */
    private final int desc;

    ErrorCode(int code, int desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Linear scan over all constants: parseCode(8002) gives ARBITRATION, while parseCode(7) finds
     * no match and gives AN_UNKNOWN_ERROR, the same result as parseCode(-1).
     */
    public static ErrorCode parseCode(int code) {
        ErrorCode[] codes = ErrorCode.values();
        for (ErrorCode errorCode : codes) {
            if (errorCode.getCode() == code) {
                return errorCode;
            }
        }
        return ErrorCode.AN_UNKNOWN_ERROR;
    }

    public int getCode() {
        return code;
    }

    public int getDesc() {
        return desc;
    }

    public boolean isArbitration() {
        return this.code == ErrorCode.ARBITRATION.code;
    }

    /**
     * Only OK counts as success; WARNING and NORMAL return false here.
     */
    public boolean isSuccessful() {
        return this.code == ErrorCode.OK.code;
    }
}
