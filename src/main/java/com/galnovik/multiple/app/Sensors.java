/*
 * Turns accelerometer readings into two clamped tilt angles and hands them to the OnSensorValue
 * listener on each sensor event. Nothing is sent until a listener is set and register has been
 * called.
 */
package com.galnovik.multiple.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tilt control: the accelerometer's tilt in degrees, -60..60, for a phone held in landscape.
 * x is positive when the right edge goes down, y when the top edge comes up (pull back).
 */
public class Sensors implements SensorEventListener {

    public interface OnSensorValue {
        void setValue(int x, int y);
    }

    private static final int MAX_TILT = 60;

    private SensorManager sensorManager;
    private OnSensorValue onSensorValue;

    public Sensors(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnSensorValue(OnSensorValue onSensorValue) {
        this.onSensorValue = onSensorValue;
    }

    public void register() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // The game rate gives frequent updates for steering; a device without an accelerometer
            // never reports.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (onSensorValue == null) {
            return;
        }
        float[] v = event.values;
        // values[1] feeds x and values[0] feeds y, and each is measured against values[2], the
        // axis out of the screen.
        int x = tilt(v[1], v[2]);
        int y = tilt(v[0], v[2]);
        onSensorValue.setValue(x, y);
    }

    private static int tilt(float along, float z) {
        // atan2 keeps the sign and stays defined when z is 0. A flat phone (along 0, z 9.8) gives
        // 0, along 4.9 with z 8.5 gives 30, and z 0 gives 90, which is clamped to 60.
        int degrees = (int) Math.round(Math.toDegrees(Math.atan2(along, z)));
        return Math.max(-MAX_TILT, Math.min(MAX_TILT, degrees));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
