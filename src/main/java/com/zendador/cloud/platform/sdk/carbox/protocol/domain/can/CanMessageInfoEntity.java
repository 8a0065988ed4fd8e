package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * A CAN frame to send: its id, data, frame type and format.
 */
public class CanMessageInfoEntity extends BaseProtocolEntity {

    /** Data or remote frame (frameType). */
    public enum FrameType {
        DATA(0), REMOTE(1);

        private final int typeCode;

        FrameType(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    /** Standard (11-bit id) or extended (29-bit id) frame (frameFormat). */
    public enum FrameFormat {
        STANDARD(0), EXTENSION(1);

        private final int formatCode;

        FrameFormat(int formatCode) {
            this.formatCode = formatCode;
        }

        public int getFormatCode() {
            return formatCode;
        }
    }

    @SerializedName("canid")
    public String canId;

    @SerializedName("candata")
    public String canData;

    @SerializedName("frametype")
    public int frameType;

    @SerializedName("frameformat")
    public int frameFormat;
}
