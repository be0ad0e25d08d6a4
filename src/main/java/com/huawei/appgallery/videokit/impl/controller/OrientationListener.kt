/*
 * Samples the accelerometer about twice a second and reports the device rotation in degrees, 0 to
 * 359, or -1 when the device is too flat to tell. enable registers the sensor listener and starts
 * a Timer that sets a volatile flag every 500 ms. The listener handles one sensor event per flag
 * set and clears the flag, so readings between ticks are dropped. Subclasses supply
 * isAutoRotateOpened, which gates every sample, and onOrientationChanged, which is called only
 * when the value differs from the last one.
 */
package com.huawei.appgallery.videokit.impl.controller

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.tortetia.litegames.AppLogger2
import com.tortetia.litegames.VideoKitProvider
import java.util.Timer
import java.util.TimerTask

/**
 * 监听设备的加速度传感器，在设备方向发生变化时回调 onOrientationChanged。
 */
abstract class OrientationListener(context: Context, sensorDelay: Int) {
    private val sensorManager: SensorManager
    private var sensor: Sensor? = null
    private var sensorListener: SensorEventListener? = null
    /**
     * -1 means unknown or flat; starting at -1 means the first tilted sample is always reported.
     */
    private var orientation = -1
    /**
     * Guards enable against registering the listener and starting a timer twice.
     */
    private var listening = false
    private var timer: Timer? = null
    private val sensorDelay: Int
    /**
     * Written by the Timer thread and read on the sensor callback thread, hence volatile.
     */
    @Volatile
    private var sampleReady = false

    companion object {
        private const val TAG = "OrientationEvent"
    }

    inner class OrientationSensorListener : SensorEventListener {
        private val xIndex = 0
        private val yIndex = 1
        private val zIndex = 2

        // 当传感器精度发生改变的时候触发
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

        // 当传感器值发生改变的时候调用
        override fun onSensorChanged(event: SensorEvent) {
            // 采样时间间隔为500ms，这里通过标志控制采样频率
            if (!sampleReady) {
                return
            }
            // Cleared before the auto-rotate check, so a sample taken while auto-rotate is off
            // still uses up the tick.
            sampleReady = false
            if (!isAutoRotateOpened()) {
                return
            }
            var newOrientation = -1
            val x: Float = -event.values[xIndex]
            val y: Float = -event.values[yIndex]
            // Axes are negated before use. The next test passes only when the horizontal part of
            // gravity is at least half the z part; otherwise the result stays -1. Upright portrait
            // reads raw y near 9.8, so atan2(9.8, 0) is 90 degrees and 90 - 90 = 0; a raw x of 9.8
            // gives 180 and 90 - 180 = -90, which becomes 270.
            val z: Float = -event.values[zIndex]
            // 水平方向分量足够大时才计算方向
            if ((x * x + y * y) * 4 >= z * z) {
                // 57.29578f 为弧度转角度的系数
                newOrientation = 90 - Math
                    .round(Math.atan2((-y).toDouble(), x.toDouble()).toFloat() * 57.29578f)
                // atan2 gives -180..180, so 90 minus it lies in -90..270, and these loops fold it
                // into 0..359.
                while (newOrientation >= 360) {
                    newOrientation -= 360
                }

                while (newOrientation < 0) {
                    newOrientation += 360
                }
            }

            if (newOrientation != orientation) {
                orientation = newOrientation
                onOrientationChanged(orientation)
            }
        }
    }

    init {
        // The application context is used, so this object does not hold the caller's context.
        val context = context.applicationContext
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Without an accelerometer no listener is made, and enable and disable only log an error.
        if (sensor != null) {
            sensorListener = OrientationSensorListener()
        }
        this.sensorDelay = sensorDelay
    }

    abstract fun onOrientationChanged(orientation: Int)

    abstract fun isAutoRotateOpened(): Boolean

    // 启用监听事件
    fun enable() {
        if (sensor == null) {
            AppLogger2.logError(TAG, "Cannot detect sensors. Not enabled")
            return
        }
        if (!listening) {
            try {
                VideoKitProvider.instance.d(TAG, "OrientationEventListener enabled")
                sensorManager.registerListener(sensorListener, sensor, sensorDelay)
                // A cancelled Timer cannot be scheduled again, so each enable creates a new one;
                // delay 0 lets the first sensor event be sampled at once.
                timer = Timer()
                timer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        sampleReady = true
                    }
                }, 0, 500)
                listening = true
            } catch (e: java.lang.IllegalStateException) {
                VideoKitProvider.instance.i(TAG, "enable IllegalStateException")
            }
        }
    }

    // 禁用监听事件
    fun disable() {
        // The timer is cancelled before the sensor check, even when not listening.
        timer?.cancel()
        if (sensor == null) {
            AppLogger2.logError(TAG, "Cannot detect sensors. Invalid disable")
            return
        }
        if (listening) {
            sensorManager.unregisterListener(sensorListener)
            listening = false
        }
    }

}
