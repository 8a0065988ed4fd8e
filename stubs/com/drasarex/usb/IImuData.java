/* Stand-in for the USB camera SDK's IMU data callback (the device's SDK, not available). */
package com.drasarex.usb;

public interface IImuData {
    /** values: gyroscope [0..2], accelerometer [3..5], magnetometer [6..8]; flag 0 for a regular sample. */
    void onImuData(float[] values, long timestamp, int flag);

    void onLightSensorData(float lux);

    void onGravityData(float[] values);

    void onLinearAccData(float[] values);

    void onRelativeData(double[] values);
}
