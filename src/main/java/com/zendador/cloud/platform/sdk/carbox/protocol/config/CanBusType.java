package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * CAN bus channels of the box and their baud rates.
 */
public interface CanBusType {

    enum Channel {
        CAN1(1), CAN2(2), CAN3(3), CAN4(4);

        private final int value;

        Channel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum Baud {
        Baud_250(250), Baud_500(500), Baud_1000(1000);

        private final int value;

        Baud(int value) {
            this.value = value;
        }

        /** kbit/s */
        public int getValue() {
            return value;
        }
    }
}
