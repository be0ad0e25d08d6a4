// Stand-in for the Riemann location engine's MotionSensors: the motion sensor readings that go
// with a GNSS sample (accelerometer and gyroscope, x/y/z).
package com.huawei.riemann.gnsslocation.core.bean.sensor;

public class MotionSensors {
    public final float[] accelerometer;

    public final float[] gyroscope;

    public MotionSensors(float[] accelerometer, float[] gyroscope) {
        this.accelerometer = accelerometer.clone();
        this.gyroscope = gyroscope.clone();
    }
}
