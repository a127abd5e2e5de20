/*
 * Registers a shadow sensor of a given type with the SensorManager and starts SensorsActivity with
 * extras read off that sensor. It then pushes events through the shadow manager and checks the
 * text rows, the chart data and whether a listener is registered. An accelerometer, a rotation
 * vector, a light sensor and a step counter reach different layout branches.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.tornerel.deviceinfo.R;

import chart.LineChartView;
import chart.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The sensor screen as SensorClickListener starts it: one host sensor named by its extras. */
@RunWith(RobolectricTestRunner.class)
public class SensorsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Obtained from the Robolectric application, so shadowOf gives the shadow that holds added
     * sensors and registered listeners.
     */
    private final SensorManager sensorManager =
            (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    private Sensor hostSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // The name is set so the title row can be compared with it.
        shadowOf(sensor).setName("Host sensor " + type);
        // Adding the sensor to the manager lets the activity find it and register a listener on
        // it.
        shadowOf(sensorManager).addSensor(sensor);
        return sensor;
    }

    /** The extras SensorClickListener puts, read from the sensor. */
    private ActivityController<SensorsActivity> open(Sensor sensor) {
        // Power is passed as text with " mA" appended; the other extras keep the types the Sensor
        // getters return.
        Intent intent = new Intent(context, SensorsActivity.class)
                .putExtra("sensorType", sensor.getStringType())
                .putExtra("sensorName", sensor.getName())
                .putExtra("sensorPower", sensor.getPower() + " mA")
                .putExtra("sensorResolution", sensor.getResolution())
                .putExtra("sensorMaxRange", sensor.getMaximumRange())
                .putExtra("sensorIsWakeup", sensor.isWakeUpSensor())
                .putExtra("sensorManufacturer", sensor.getVendor());
        // setup runs create, start and resume, so any listener is already registered when this
        // returns.
        return Robolectric.buildActivity(SensorsActivity.class, intent).setup();
    }

    private static String text(SensorsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eventUpdatesValuesAndAddsChartPoints() {
        Sensor sensor = hostSensor(Sensor.TYPE_ACCELEROMETER);
        ActivityController<SensorsActivity> controller = open(sensor);
        SensorsActivity activity = controller.get();

        assertEquals(sensor.getName(), text(activity, R.id.textViewSensorTitle));
        // The shadow sensor is not a wake-up sensor, so the row shows the "no" string.
        assertEquals(activity.getString(R.string.no), text(activity, R.id.textViewSensorIsWakeup));
        assertTrue(shadowOf(sensorManager).hasListener(activity, sensor));

        LineChartView chart = activity.findViewById(R.id.lineChart);
        LineData before = chart.getData();
        float[] values = {1.25f, 9.5f, -3f};
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1L).build());

        // The Y row is "Y : " plus the value to three decimals in the default locale plus the
        // unit; 9.5 gives "Y : 9.500 m/s²".
        assertEquals("Y : " + String.format("%.3f", values[1]) + " m/s²", text(activity, R.id.textViewInfoY));
        assertTrue(text(activity, R.id.textViewInfoX).contains(String.format("%.3f", values[0])));
        // the chart gets new data holding the event's points (the series started at y = 0)
        assertNotSame(before, chart.getData());
        // 9.5 is the largest of the event's values, so it becomes the chart's maximum.
        assertEquals(values[1], chart.getData().getYMax(), 0f);

        // Pausing must unregister the listener.
        controller.pause();
        assertFalse(shadowOf(sensorManager).hasListener(activity, sensor));
    }

    @Test
    public void layoutFollowsTheSensorKind() {
        // rotation vectors show the fourth (cos) row
        SensorsActivity rotation = open(hostSensor(Sensor.TYPE_ROTATION_VECTOR)).get();
        assertEquals(View.VISIBLE, rotation.findViewById(R.id.linearLayout4).getVisibility());

        // single-value sensors keep only the first row, without the axis prefix
        Sensor light = hostSensor(Sensor.TYPE_LIGHT);
        SensorsActivity lightActivity = open(light).get();
        assertEquals(View.GONE, lightActivity.findViewById(R.id.linearLayout2).getVisibility());
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(light, new float[] {42f}).setTimestamp(1L).build());
        // Light shows its single value without an axis prefix: 42 becomes "42.000 lx".
        assertEquals(String.format("%.3f", 42f) + " lx", text(lightActivity, R.id.textViewInfoX));

        // a type without a live view hides the live card and listens to nothing
        Sensor step = hostSensor(Sensor.TYPE_STEP_COUNTER);
        SensorsActivity stepActivity = open(step).get();
        assertEquals(View.GONE, stepActivity.findViewById(R.id.cardLiveSensor).getVisibility());
        // Without a sensor argument, the check confirms no listener is registered for any sensor.
        assertFalse(shadowOf(sensorManager).hasListener(stepActivity));
    }
}
