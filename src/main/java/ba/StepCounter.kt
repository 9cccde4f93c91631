package ba

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/** The workout's step counter: adds the step sensor's increments while running, from a seeded start. */
class StepCounter : SensorEventListener {
    @Volatile
    var isRunning = true
    var currentStep = 0
        private set
    private var lastValue = -1f

    fun setCounterStep(step: Int) {
        currentStep = step
    }

    fun resetData() {
        currentStep = 0
        lastValue = -1f
    }

    override fun onSensorChanged(event: SensorEvent) {
        val v = event.values[0]
        if (lastValue >= 0 && isRunning && v > lastValue) currentStep += (v - lastValue).toInt()
        lastValue = v
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
