/*
 * Scales each accelerometer sample to g and fires onShake when its magnitude passes the threshold;
 * the time of the last shake is its only state and sets the throttle.
 */
package com.velbelor.unibetkit.view.activity.helper

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * An accelerometer listener that runs [onShake] when the device is shaken (over 2.7 g), at most
 * once a second.
 */
class ShakeTrigger(private val onShake: Runnable) : SensorEventListener {
    private var lastShakeMillis = 0L

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) {
            return
        }
        val (x, y, z) = event.values.map { it / SensorManager.GRAVITY_EARTH }
        val now = System.currentTimeMillis()
        // At rest the magnitude is about 1; a reading of (2, 2, 1) g gives 3, which fires unless
        // the last shake was 1000 ms or less ago.
        if (sqrt(x * x + y * y + z * z) > 2.7f && now - lastShakeMillis > 1000) {
            lastShakeMillis = now
            onShake.run()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
