package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * CAN bus channels of the box and their baud rates.
 */
public interface CanBusType {

    enum Channel {
        CAN1(1, "CAN1"), CAN2(2, "CAN2"), CAN3(3, "CAN3"), CAN4(4, "CAN4");

        private final int channelId;
        private final String channelName;

        Channel(int channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }
    }

    enum Baud {
        Baud_250(250, "250K"), Baud_500(500, "500K"), Baud_1000(1000, "1000K");

        private final int baud;
        private final String baudName;

        Baud(int baud, String baudName) {
            this.baud = baud;
            this.baudName = baudName;
        }

        /** kbit/s */
        public int getBaud() {
            return baud;
        }

        public String getBaudName() {
            return baudName;
        }
    }
}
