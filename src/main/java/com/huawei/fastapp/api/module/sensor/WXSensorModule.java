/*
 * Bridges Android hardware sensors to script callbacks: each subscribe method looks up the default
 * sensor through the application's SensorManager, registers this object as listener and stores the
 * callback, and each unsubscribe method clears the callback and unregisters. onSensorChanged is
 * the single entry for every reading; it branches on sensor type, builds a small map and passes it
 * to the stored callback, keeping that callback alive for later readings. The compass shares the
 * accelerometer registration, so the integer ref fields record which subscriptions are active, and
 * the two unsubscribe paths check each other's ref before unregistering the accelerometer. On
 * Android Q and later the step counter must pass a platform-level permission check and then the
 * ACTIVITY_RECOGNITION runtime permission, with the answers arriving through two permission
 * callbacks.
 */
package com.huawei.fastapp.api.module.sensor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.PermissionUtils;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance acts as the SensorEventListener for all sensor types and as the receiver of the
 * platform permission result, so every registration and every reading goes through the same object
 * and its shared fields.
 */
public class WXSensorModule extends QAModule implements SensorEventListener, DynamicPermissionCallback {

    private static final String TAG = "WXSensorModule";

    /**
     * Latest accelerometer reading, replaced on each accelerometer event; the compass branch of
     * onSensorChanged feeds it to getRotationMatrix together with the magnetic reading.
     */
    protected float[] accelerometerValues = new float[3];

    /**
     * Latest magnetic field reading, written only by the compass branch of onSensorChanged just
     * before the rotation matrix is computed.
     */
    protected float[] magneticFieldValues = new float[3];

    /**
     * Nonzero while the accelerometer subscription is active; unsubscribeCompass reads it so that
     * stopping the compass does not unregister the accelerometer that this subscription still
     * uses.
     */
    protected int accelerometeRef = 0;

    /**
     * Nonzero while the compass is subscribed; unsubscribeAccelerometer reads it so that the
     * accelerometer keeps running for the compass heading.
     */
    protected int magneticRef = 0;

    /**
     * Callbacks for each sensor; a null callback makes onSensorChanged drop that sensor's readings
     * instead of sending them.
     */
    protected JSCallback mAccelerometerCallback = null;
    protected JSCallback mCompassCallback = null;
    protected JSCallback mProximityCallback;
    protected JSCallback mLightCallback;
    protected JSCallback mStepCallback;
    /**
     * Set to zero by the matching unsubscribe method, and raised by one only after a sensor was
     * found and registered.
     */
    private int proximityRef = 0;
    private int lightRef = 0;
    private int stepRef = 0;
    /**
     * Created lazily by checkDynamicPermission, so requestDynamicPermission does nothing unless a
     * check has run before it.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * get sensor interval.
     *
     * @param options options holding the "interval" value: game, ui or normal
     * @return SENSOR_DELAY_GAME, SENSOR_DELAY_UI, SENSOR_DELAY_NORMAL.
     */
    private int getRate(JSONObject options) {
        // Maps the "interval" option to a SensorManager delay: "game" gives SENSOR_DELAY_GAME and
        // "ui" gives SENSOR_DELAY_UI, while null options, an empty value, "normal" or any other
        // string such as "fast" all fall back to SENSOR_DELAY_NORMAL.
        int rate = SensorManager.SENSOR_DELAY_NORMAL;
        if (options == null) {
            return rate;
        }
        String interval = options.getString("interval");
        if (TextUtils.isEmpty(interval)) {
            return rate;
        }
        switch (interval) {
            case "game":
                rate = SensorManager.SENSOR_DELAY_GAME;
                break;
            case "ui":
                rate = SensorManager.SENSOR_DELAY_UI;
                break;
            case "normal":
                break;
            default:
                break;
        }
        return rate;
    }

    /**
     * Options is a JSON string whose "interval" key chooses the delivery rate through getRate; a
     * null string gives the normal rate.
     */
    @JSMethod(promise = false)
    public void subscribeAccelerometer(String options, JSCallback callback) {
        // A repeated subscribe first drops the old registration, so the listener is registered
        // again with the newly requested rate and the new callback replaces the old one.
        if (accelerometeRef > 0) {
            unsubscribeAccelerometer();
        }
        JSONObject object = null;
        if (options != null) {
            object = JSON.parseObject(options);
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        // The callback is stored only after registration succeeds; on a device without an
        // accelerometer the call returns silently and no readings are ever delivered.
        int rate = getRate(object);
        SensorManager sm = SystemUtils.cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                SensorManager.class, true);
        if (sm != null) {
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sm.registerListener(this, sensor, rate);
                mAccelerometerCallback = callback;
                accelerometeRef++;
                FastLogUtils.d(TAG, "registerListener: succeed!!");
            }
        }
    }

    /**
     * Clears the callback first, so readings that arrive before unregistration are already dropped
     * by onSensorChanged.
     */
    @JSMethod(promise = false)
    public void unsubscribeAccelerometer() {
        mAccelerometerCallback = null;
        if (accelerometeRef > 0) {
            accelerometeRef = 0;
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        SensorManager sm = SystemUtils
                .cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                        SensorManager.class, false);
        if (sm != null) {
            Sensor accelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // While the compass is active its heading still needs accelerometer readings, so the
            // sensor stays registered and only this subscription's callback goes away.
            if (accelerometerSensor != null && magneticRef == 0) {
                sm.unregisterListener(this, accelerometerSensor);
                FastLogUtils.d(TAG, "unregisterListener: succeed!!");
            }
        }
    }

    /**
     * Needs both sensors, since the heading is computed from the accelerometer and magnetic
     * readings together; both are registered at the normal rate whatever rate the accelerometer
     * subscription chose.
     */
    @JSMethod(promise = false)
    public void subscribeCompass(JSCallback callback) {
        if (magneticRef > 0) {
            unsubscribeCompass();
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        SensorManager sm = SystemUtils
                .cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                        SensorManager.class, true);
        if (sm != null) {
            Sensor magneticSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor accelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Only the accelerometer's presence gates this branch; the ref and callback are set
            // only inside it.
            if (accelerometerSensor != null) {
                sm.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
                sm.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
                magneticRef++;
                mCompassCallback = callback;
            }
        }
    }

    @JSMethod(promise = false)
    public void unsubscribeCompass() {
        SensorManager sm = null;
        mCompassCallback = null;
        if (magneticRef > 0) {
            magneticRef = 0;
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        Object object = QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE);
        if (object instanceof SensorManager) {
            sm = (SensorManager) object;
        }
        if (sm != null) {
            Sensor magneticSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor accelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometerSensor != null && accelerometeRef == 0) {
                sm.unregisterListener(this, accelerometerSensor);
                FastLogUtils.d(TAG, "unregisterListener accelerometer: succeed!!");
            }
            if (magneticSensor != null) {
                sm.unregisterListener(this, magneticSensor);
                FastLogUtils.d(TAG, "unregisterListener magnetic: succeed!!");
            }

        }
    }

    /**
     * Follows the same pattern as the light subscription: replace any earlier registration, then
     * register the default proximity sensor at the normal rate.
     */
    @JSMethod(promise = false)
    public void subscribeProximity(JSCallback callback) {
        if (proximityRef > 0) {
            unsubscribeProximity();
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        SensorManager sensorManager = SystemUtils
                .cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                        SensorManager.class, true);
        if (sensorManager != null) {
            Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                proximityRef++;
                mProximityCallback = callback;
            }
        }

    }

    @JSMethod(promise = false)
    public void unsubscribeProximity() {
        mProximityCallback = null;
        if (proximityRef > 0) {
            proximityRef = 0;
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        SensorManager sensorManager = SystemUtils
                .cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                        SensorManager.class, true);
        if (sensorManager != null) {
            Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null && proximityRef == 0) {
                sensorManager.unregisterListener(this, proximitySensor);
                FastLogUtils.d(TAG, "unregisterListener Proximity: succeed!!");
            }
        }
    }

    @JSMethod(promise = false)
    public void subscribeLight(JSCallback callback) {
        if (lightRef > 0) {
            unsubscribeLight();
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        SensorManager sensorManager = SystemUtils
                .cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                        SensorManager.class, true);
        if (sensorManager != null) {
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
                lightRef++;
                mLightCallback = callback;
            }
        }
    }

    @JSMethod(promise = false)
    public void unsubscribeLight() {
        mLightCallback = null;
        if (lightRef > 0) {
            lightRef = 0;
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        SensorManager sensorManager = SystemUtils
                .cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                        SensorManager.class, true);
        if (sensorManager != null) {
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null && lightRef == 0) {
                sensorManager.unregisterListener(this, lightSensor);
                FastLogUtils.d(TAG, "unregisterListener light: succeed!!");
            }
        }
    }

    @JSMethod(promise = false)
    public void subscribeStepCounter(JSCallback callback) {
        if (stepRef > 0) {
            unsubscribeStepCounter();
        }
        mStepCallback = callback;
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        // From Android Q on, reading steps needs ACTIVITY_RECOGNITION: the platform check runs
        // first and must precede requestDynamicPermission, because that check creates the object
        // the request uses; older versions register directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkDynamicPermission()) {
                checkNativePermission(QAEnvironment.sApplication);
            } else {
                requestDynamicPermission();
            }
        } else {
            setStepCountListener(QAEnvironment.sApplication);
        }
    }

    /**
     * Returns true when the runtime permission is already granted and the step listener was
     * registered, false when a request was sent; the outcome then arrives in
     * onRequestPermissionsResult with request code 42.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q) private boolean checkNativePermission(Context mContext) {
        if (PermissionUtils.isPermissionGranted(mContext, Manifest.permission.ACTIVITY_RECOGNITION)) {
            setStepCountListener(mContext);
            return true;
        } else {
            FastLogUtils.d(TAG, "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");
            // 42 is the request code for the activity recognition permission
            SystemDynamicPermission.requestPermissions(mQASDKInstance,
                    new String[] { Manifest.permission.ACTIVITY_RECOGNITION },
                    42,
                    new SystemDynamicPermission.PermissionCallback() {
                        @Override
                        public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                            // Forwards to the module's own handler so that both the system path
                            // and the module lifecycle path share one result logic.
                            WXSensorModule.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    });
            return false;
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 42; other codes go only to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        if (requestCode == 42) {
            // Only one permission is requested, so the first grant result decides; an empty result
            // array counts as a rejection and reports failure code 201 to the step callback.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setStepCountListener(mQASDKInstance.getContext());
            } else {
                if (mStepCallback != null) {
                    mStepCallback.invoke(Result.builder().fail("user reject", 201));
                }
            }
            // Passed on to the system permission helper for both a grant and a rejection.
            SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
        }
    }

    /**
     * Registers the step counter at SENSOR_DELAY_GAME and raises stepRef; a null context, a
     * non-SensorManager service or a missing sensor ends in a warning log and no registration,
     * with nothing sent to the callback.
     */
    private void setStepCountListener(Context context) {
        if (context == null) {
            return;
        }
        Object object = context.getSystemService(Context.SENSOR_SERVICE);
        if (object instanceof SensorManager) {
            SensorManager sensorManager = (SensorManager) object;
            Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (countSensor != null) {
                sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_GAME);
                stepRef++;
                FastLogUtils.d(TAG, "registerListener: countSensor succeed!!");
                return;
            }
        }
        FastLogUtils.w(TAG, "device not support countSensor");
    }

    @JSMethod(promise = false)
    public void unsubscribeStepCounter() {
        mStepCallback = null;
        if (stepRef > 0) {
            stepRef = 0;
        }
        if (QAEnvironment.sApplication == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in your "
                    + "application");
            return;
        }
        SensorManager sensorManager = SystemUtils
                .cast(QAEnvironment.sApplication.getSystemService(Context.SENSOR_SERVICE),
                        SensorManager.class, true);
        if (sensorManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (countSensor != null) {
                    sensorManager.unregisterListener(this, countSensor);
                    FastLogUtils.d(TAG, "unregisterListener: countSensor succeed!!");
                }
            } else {
                FastLogUtils.e(TAG, "device not support countSensor");
            }
        }
    }

    /**
     * Asks the platform whether the running app's package may use ACTIVITY_RECOGNITION; the
     * package name stays null unless the instance is a FastSDKInstance.
     */
    protected boolean checkDynamicPermission() {
        String hapPackageName = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            hapPackageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(hapPackageName, "ACTIVITY_RECOGNITION");
    }

    /**
     * Shows no tip before asking; the answer comes back through onRequestDynamicPermissionResult
     * because this module is passed as the callback.
     */
    protected void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            mDynamicPermission.requestPermissionWithoutTip(mQASDKInstance, this, "ACTIVITY_RECOGNITION");
        }
    }

    /**
     * With no step callback the result is only logged; a granted answer on Q or later with a
     * context continues to the runtime permission check, and every other case, including a granted
     * answer without context, reports "user reject" with code 201.
     */
    @Override public void onRequestDynamicPermissionResult(final boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
        if (mStepCallback != null) {
            if (isAgree && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final Context mContext = QAEnvironment.sApplication;
                if (mContext != null) {
                    checkNativePermission(mContext);
                    return;
                }
            }
            mStepCallback.invoke(Result.builder().fail("user reject", 201));
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        FastLogUtils.d(TAG, "onAccuracyChanged");
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        Result.Payload payload;
        JSCallback callback;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Stored before the callback check so the compass heading uses the newest
            // accelerometer reading even when no accelerometer subscription exists.
            accelerometerValues = event.values;
            Map<String, Object> data = new HashMap(3);
            data.put("x", event.values[0]);
            data.put("y", event.values[1]);
            data.put("z", event.values[2]);
            callback = mAccelerometerCallback;
            if (callback == null) {
                return;
            }
            payload = Result.builder().callback(data);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = event.values;
            float[] rotationMatrix = new float[9];
            float[] resultValues = new float[3];
            // The rotation matrix combines the last accelerometer and magnetic readings;
            // getOrientation then writes the azimuth in radians into index zero, which becomes
            // "direction".
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues);
            SensorManager.getOrientation(rotationMatrix, resultValues);
            Map<String, Object> data = new HashMap(1);
            data.put("direction", resultValues[0]);
            data.put("accuracy", event.accuracy);
            callback = mCompassCallback;
            if (callback == null) {
                return;
            }
            payload = Result.builder().callback(data);
        } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            Map<String, Object> data = new HashMap(1);
            data.put("distance", event.values[0]);
            callback = mProximityCallback;
            if (callback == null) {
                return;
            }
            payload = Result.builder().callback(data);
        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            Map<String, Object> data = new HashMap(1);
            data.put("intensity", event.values[0]);
            callback = mLightCallback;
            if (callback == null) {
                return;
            }
            payload = Result.builder().callback(data);
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // On Q and later the platform permission is checked again for each step event, and
            // readings are dropped once it no longer passes; earlier versions skip this check.
            if (checkDynamicPermission() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Map<String, Object> data = new HashMap(1);
                // The step counter reports a running total in the first value, sent as it is under
                // "steps".
                data.put("steps", event.values[0]);
                FastLogUtils.d(TAG, "mStepCount =" + event.values[0]);
                callback = mStepCallback;
                if (callback == null) {
                    return;
                }
                payload = Result.builder().callback(data);
            } else {
                return;
            }
        } else {
            //其他传感器不处理
            FastLogUtils.d(TAG, "Other cases.");
            return;
        }
        callback.invokeAndKeepAlive(payload);
    }

    @Override
    public void onActivityDestroy() {
        final Context mContext = QAEnvironment.sApplication;
        if (mContext == null) {
            FastLogUtils.e(TAG, "No Application context found,you should call QASDKEngine#initialize() method in "
                    + "your application");
            return;
        }
        SensorManager sm = null;
        Object object = mContext.getSystemService(Context.SENSOR_SERVICE);
        if (object instanceof SensorManager) {
            sm = (SensorManager) object;
        }
        if (sm == null) {
            return;
        }
        Sensor accelerometerSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magneticSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor light = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        Sensor proximity = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // TYPE_STEP_COUNTER exists from KitKat on, so the step sensor is looked up only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Sensor countSensor = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (countSensor != null) {
                sm.unregisterListener(this, countSensor);
                FastLogUtils.d(TAG, "unregisterListener: countSensor succeed!!");
            }
        }
        if (accelerometerSensor != null) {
            sm.unregisterListener(this, accelerometerSensor);
            FastLogUtils.d(TAG, "unregisterListener accelerometer: succeed!!");
        }
        if (magneticSensor != null) {
            sm.unregisterListener(this, magneticSensor);
            FastLogUtils.d(TAG, "unregisterListener magnetic: succeed!!");
        }
        if (light != null) {
            sm.unregisterListener(this, light);
            FastLogUtils.d(TAG, "unregisterListener light: succeed!!");
        }
        if (proximity != null) {
            sm.unregisterListener(this, proximity);
            FastLogUtils.d(TAG, "unregisterListener proximity: succeed!!");
        }
    }
}
