/*
 * Turns the latest accelerometer and magnetic field readings into a compass heading and pushes it
 * to native code. The listener keeps the last sample of each sensor in static arrays and flags.
 * Only once both sensors have reported does an event yield a heading. start() clears the flags
 * before it registers, so a new run never builds a heading from readings left over from an earlier
 * one.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Feeds the compass heading to the game in degrees from north (0 to 360), through
 * JNI.pushCompassChange. The heading comes from the accelerometer and the magnetic field sensor.
 * enabled and started work as in AccelerometerUtil.
 */
public final class CompassUtil {
    private static final String TAG = "CompassUtil";

    public static boolean started;

    public static boolean enabled;

    /**
     * Latest accelerometer reading, overwritten by each accelerometer event.
     */
    private static final float[] GRAVITY = new float[3];

    private static final float[] GEOMAGNETIC = new float[3];

    /**
     * hasGravity and hasGeomagnetic stay false until the first event from their sensor arrives
     * after start().
     */
    private static boolean hasGravity;

    private static boolean hasGeomagnetic;

    private static final SensorEventListener LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                System.arraycopy(event.values, 0, GRAVITY, 0, 3);
                hasGravity = true;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(event.values, 0, GEOMAGNETIC, 0, 3);
                hasGeomagnetic = true;
            }
            if (!hasGravity || !hasGeomagnetic) {
                return;
            }
            float[] rotation = new float[9];
            // getRotationMatrix returns false when the readings give no usable frame, for example
            // in free fall; no heading is pushed for that event.
            if (SensorManager.getRotationMatrix(rotation, null, GRAVITY, GEOMAGNETIC)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotation, orientation);
                // orientation[0] is the azimuth in radians, from -π to π, so degrees here run from
                // -180 to 180.
                float degrees = (float) Math.toDegrees(orientation[0]);
                // Negative headings wrap into 0 to 360; for example, -90 (west) becomes 270.
                JNI.pushCompassChange(degrees < 0 ? degrees + 360f : degrees);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private CompassUtil() {
    }

    public static void start(Activity activity) {
        enabled = true;
        if (activity == null) {
            return;
        }
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer == null || magnetic == null) {
            FastLogUtils.w(TAG, "no compass sensors");
            return;
        }
        // Drops any registration left from an earlier start before registering again.
        manager.unregisterListener(LISTENER);
        hasGravity = false;
        hasGeomagnetic = false;
        // started is true only if both registrations succeed; the && skips registering the
        // magnetic sensor when the accelerometer registration fails.
        started = manager.registerListener(LISTENER, accelerometer, SensorManager.SENSOR_DELAY_UI)
                && manager.registerListener(LISTENER, magnetic, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * @param keepEnabled true for a pause, so the next resume starts the sensors again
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
