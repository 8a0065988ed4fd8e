package com.cysavan.mediaengine.vslam;

/**
 * IMU samples of an external camera: accelerometer (m/s^2), gyroscope (rad/s), magnetometer (uT).
 */
public interface ImuDataCallback {
    void onAccelerometerChanged(double x, double y, double z);

    void onGyroscopeChanged(double x, double y, double z);

    default void onMagneticValues(double x, double y, double z) {
    }
}
