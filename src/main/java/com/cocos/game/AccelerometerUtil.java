package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Feeds the device's accelerometer to the game in units of g, through JNI.pushAccelerometer.
 * enabled says whether the game wants the sensor, started whether it is listening now: a pause
 * stops it with keepEnabled set, so the resume starts it again with the same interval.
 */
public final class AccelerometerUtil {
    private static final String TAG = "AccelerometerUtil";

    public static boolean started;

    public static boolean enabled;

    /**
     * Interval between samples in milliseconds.
     */
    public static int interval;

    private static final SensorEventListener LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float g = SensorManager.GRAVITY_EARTH;
            JNI.pushAccelerometer(event.values[0] / g, event.values[1] / g, event.values[2] / g);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private AccelerometerUtil() {
    }

    public static void start(Activity activity, int intervalMs) {
        enabled = true;
        interval = intervalMs;
        if (activity == null) {
            return;
        }
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            FastLogUtils.w(TAG, "no accelerometer");
            return;
        }
        manager.unregisterListener(LISTENER);
        started = manager.registerListener(LISTENER, sensor, Math.max(0, intervalMs) * 1000);
    }

    /**
     * @param keepEnabled true for a pause, so the next resume starts the sensor again
     */
    public static void stop(Activity activity, boolean keepEnabled) {
        if (!keepEnabled) {
            enabled = false;
        }
        started = false;
        if (activity == null) {
            return;
        }
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(LISTENER);
        }
    }
}
