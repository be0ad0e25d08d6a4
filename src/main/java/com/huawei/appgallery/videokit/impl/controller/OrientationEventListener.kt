/*
 * Turns accelerometer readings into a screen angle and passes each change to a subclass. enable
 * registers the inner listener and starts a timer that raises a read flag every 500 ms. The
 * listener handles only the first sensor event after each raise and asks isNeedSensorChanged
 * whether to go on. It then computes an angle from 0 to 359, or ORIENTATION_UNKNOWN, and calls
 * onOrientationChanged only when that differs from the last value. disable cancels the timer and
 * unregisters the listener; with no accelerometer, both calls log an error and register nothing.
 */
package com.huawei.appgallery.videokit.impl.controller

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.huawei.appgallery.videokit.VideoKitLog
import java.util.Timer
import java.util.TimerTask

abstract class OrientationEventListener(context: Context, rate: Int) {
    private val mRate: Int
    /**
     * Last value passed on; it starts at ORIENTATION_UNKNOWN, so an unknown first reading is never
     * reported.
     */
    private var mOrientation = ORIENTATION_UNKNOWN
    private var mSensorEventListener: SensorEventListener? = null
    private val mSensorManager: SensorManager
    private val mSensor: Sensor?
    private var mEnabled = false
    private var mTimer: Timer?=null
    /**
     * Written on the timer thread and read on the sensor callback thread, hence volatile; true
     * lets one event through.
     */
    @Volatile
    private var mustReadSensor = false
    abstract fun onOrientationChanged(orientation: Int)
    abstract fun isNeedSensorChanged(): Boolean

    fun disable() {
        mTimer?.cancel()
        if (mSensor == null) {
            VideoKitLog.LOG.e(TAG, "Cannot detect sensors. Invalid disable")
            return
        }
        if (mEnabled) {
            mSensorManager.unregisterListener(mSensorEventListener)
            mEnabled = false
        }
    }

    fun enable() {
        if (mSensor == null) {
            VideoKitLog.LOG.e(TAG, "Cannot detect sensors. Not enabled")
            return
        }
        if (mEnabled== false) {
            // If registerListener throws IllegalStateException, no timer starts and mEnabled stays
            // false, so a later enable tries again.
            try {
                VideoKitLog.LOG.d(TAG, "OrientationEventListener enabled")
            mSensorManager.registerListener(mSensorEventListener, mSensor, mRate)
                mTimer = Timer()
                mTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        mustReadSensor =true
                    }
                }, 0, 500)
                mEnabled = true
            } catch (e: java.lang.IllegalStateException){
                VideoKitLog.LOG.i(TAG, "enable IllegalStateException")
            }

        }
    }

    companion object {
        //额外定义一个方向：未知
        const val ORIENTATION_UNKNOWN = -1
        private const val TAG = "OrientationEvent"
    }

    init {
        mRate = rate
        val sm = context.applicationContext.getSystemService(Context.SENSOR_SERVICE)
        mSensorManager = sm as SensorManager
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (mSensor != null) {
            mSensorEventListener = SensorEventListenerImpl()
        }
    }

    /**
     * Sensor listener 目前只监听加速度传感器
     */
    inner class SensorEventListenerImpl : SensorEventListener {
        private val DATA_X = 0
        private val DATA_Y = 1
        private val DATA_Z = 2
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        override fun onSensorChanged(event: SensorEvent) {
            if(mustReadSensor== false){
                return
            }
            // Cleared before the isNeedSensorChanged check, so a skipped event still uses up the
            // current 500 ms slot.
            mustReadSensor = false
            if(isNeedSensorChanged()== false){
                return
            }
            val values = event.values
            //把 x y z 取負值
            var x = -values[DATA_X]
            var y = -values[DATA_Y]
            var z = -values[DATA_Z]
            val magnitude = x * x + y * y
            var orientation : Int
            // Don't trust the angle if the magnitude is small compared to the z value
            orientation = if (magnitude * 4 >= z * z) {
                var atan2: Float = Math.atan2(-y.toDouble(), x.toDouble()).toFloat()
                // Radians are scaled to degrees and taken from 90: readings (0, 9.8, 0) give atan2
                // = π/2, so 90 - 90 = 0, while (9.8, 0, 0) give atan2 = π, so 90 - 180 = -90,
                // which is normalized to 270.
                orientation = 90 - Math.round(atan2 * 57.29578f)
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360
                }
                while (orientation < 0) {
                    orientation += 360
                }
                orientation
            } else {
                ORIENTATION_UNKNOWN
            }
            if (orientation != mOrientation) {
                mOrientation = orientation
                onOrientationChanged(mOrientation)
            }
        }

    }

}
