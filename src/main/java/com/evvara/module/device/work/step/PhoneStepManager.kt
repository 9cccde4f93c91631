/*
 * Keeps one process-wide step tally in the object's fields. The step counter reports a running
 * total, and each event adds the rise since the previous total to the current hour. The first
 * event after the hour changes saves the finished hour, so an hour is saved only when a later
 * event arrives.
 */
package com.evvara.module.device.work.step

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.evvara.common.log.LogUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager

/**
 * Counts the phone's own steps with the step-counter sensor and stores them per hour (type 10000,
 * source "Phone") when each hour ends.
 */
object PhoneStepManager : SensorEventListener {
    private const val TAG = "PhoneStepManager"
    private var started = false
    private var lastTotal = -1f
    private var hourStart = 0L
    private var hourSteps = 0

    fun startRecordStep() {
        val context = Utils.getApp()
        // started stays false when permission is missing or registration fails, so a later call
        // tries again; once registered, further calls return at once.
        if (started || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED)) return
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        started = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        LogUtils.i(TAG, "step counter started: $started")
    }

    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values[0]
        // Epoch seconds of the current UTC hour: 7_205_000 ms gives 2 hours, so 7200.
        val hour = System.currentTimeMillis() / 3_600_000L * 3600L
        // hourStart begins at 0, so the first event only opens an hour; hourSteps is 0 then and
        // nothing is saved.
        if (hour != hourStart) {
            if (hourSteps > 0) {
                // The Java field, not the nested class of the same name, carries the factories.
                val factory: HealthData.Companion = HealthData.Companion
                // The sixth argument is hourSteps divided by 25 with integer division: 130 steps
                // give 5.
                HiDataManager.saveData(factory.createStep(10000, hourStart, "Phone", "Phone", hourSteps, hourSteps / 25))
            }
            hourStart = hour
            hourSteps = 0
        }
        // The first reading (lastTotal -1) only sets the baseline. A total below the last one, as
        // when the counter restarts, adds nothing and becomes the new baseline.
        if (lastTotal >= 0 && total >= lastTotal) hourSteps += (total - lastTotal).toInt()
        lastTotal = total
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
