/*
 * Reads the test tag, list position and title from its intent, then in onCreate fetches the
 * service or view the test needs and shows its instruction. onResume starts the hardware for the
 * tag and onPause stops whatever was started, so the fields set in onCreate are the shared state
 * both rely on. The Yes, No and Back paths all end in finishTest, which returns the answer.
 */
package com.tornerel.deviceinfo.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.utils.CircleView;

/**
 * Runs the hardware test its "tag" extra names, then asks whether it worked. It always finishes
 * with RESULT_OK carrying "tag", "status" ("success", "cancel", or "back" when left with Back) and
 * "pos" (the "position" it was started with), as TestsFragment reads them. Hardware is
 * switched on while the screen is in front and off again when it leaves.
 */
public class TestActivity extends AppCompatActivity implements CircleView.OnTouchDetectedListener, SensorEventListener {
    /**
     * Played until the screen leaves; a continuous tone.
     */
    public static final int TEST_TONE = ToneGenerator.TONE_SUP_DIAL;

    /**
     * Both switch statements and the equals calls need it to be non-null, so the starting intent
     * must carry "tag".
     */
    public String tag;
    /**
     * Returned unchanged as "pos" so the caller can find the row; 0 when the extra is missing.
     */
    public int position;
    public TextView infoView;
    public CircleView circleView;
    public SensorManager sensorManager;
    public Sensor sensor;
    public CameraManager cameraManager;
    /**
     * Id of the first camera reporting a flash unit; null when there is none or the camera list
     * could not be read, and onPause and setTorch then leave the torch alone.
     */
    public String torchCameraId;
    public AudioManager audioManager;
    /**
     * Created in onResume and released and nulled in onPause, so a generator exists only while the
     * screen is in front.
     */
    public ToneGenerator toneGenerator;
    public Vibrator vibrator;
    public BluetoothAdapter bluetoothAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        tag = getIntent().getStringExtra("tag");
        position = getIntent().getIntExtra("position", 0);
        setTitle(getIntent().getStringExtra("name"));

        infoView = findViewById(R.id.text_test_info);
        circleView = findViewById(R.id.circle_view);
        findViewById(R.id.button_test_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTest("success");
            }
        });
        findViewById(R.id.button_test_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTest("cancel");
            }
        });

        // An unlisted tag gets no setup here and nothing in onResume.
        switch (tag) {
            case "display":
                infoView.setText(R.string.test_display_info);
                // Shown once; coming back from it leaves the question on screen.
                if (savedInstanceState == null) {
                    startActivity(new Intent(this, DisplayTestActivity.class));
                }
                break;
            case "multitouch":
                infoView.setText(R.string.test_multitouch_info);
                circleView.setVisibility(View.VISIBLE);
                circleView.setOnTouchDetectedListener(this);
                break;
            case "flashlight":
                cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                try {
                    // Takes the first camera, in getCameraIdList order, whose FLASH_INFO_AVAILABLE
                    // is true; Boolean.TRUE.equals also treats a missing characteristic as false.
                    for (String id : cameraManager.getCameraIdList()) {
                        if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                            torchCameraId = id;
                            break;
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                // The text is chosen after the loop, so a failed camera query shows the
                // no-flashlight message.
                infoView.setText(torchCameraId != null ? R.string.test_flashlight_info : R.string.test_no_flashlight);
                break;
            case "loudspeaker":
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                infoView.setText(R.string.test_loudspeaker_info);
                break;
            case "earspeaker":
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                infoView.setText(R.string.test_earspeaker_info);
                break;
            case "earproximity":
            case "lightsensor":
            case "accel":
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                // Maps the tag to a sensor type, e.g. "lightsensor" gives TYPE_LIGHT; "accel" is
                // the one left and gets TYPE_ACCELEROMETER.
                int type = tag.equals("earproximity") ? Sensor.TYPE_PROXIMITY
                        : tag.equals("lightsensor") ? Sensor.TYPE_LIGHT : Sensor.TYPE_ACCELEROMETER;
                // getDefaultSensor returns null when the device lacks that type; sensor then stays
                // null and onResume and onPause skip registration.
                sensor = sensorManager.getDefaultSensor(type);
                infoView.setText(sensor != null ? R.string.test_sensor_waiting : R.string.test_no_sensor);
                break;
            case "vibration":
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                infoView.setText(vibrator.hasVibrator() ? R.string.test_vibration_info : R.string.test_no_vibrator);
                break;
            case "bluetooth":
                // Only the adapter is fetched here; the on or off text is set in onResume, where a
                // null adapter shows the no-Bluetooth message.
                bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                break;
            case "volumeup":
                infoView.setText(R.string.test_volume_up_info);
                break;
            case "volumedown":
                infoView.setText(R.string.test_volume_down_info);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        switch (tag) {
            case "flashlight":
                setTorch(true);
                break;
            case "loudspeaker":
                // Created fresh on each resume because onPause releases the previous one.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                toneGenerator.startTone(TEST_TONE);
                break;
            case "earspeaker":
                // In communication mode, with the speakerphone off, the call stream plays through
                // the earpiece.
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
                toneGenerator.startTone(TEST_TONE);
                break;
            case "earproximity":
            case "lightsensor":
            case "accel":
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                break;
            case "vibration":
                // Timings alternate off and on: 0 ms off, 500 ms on, 500 ms off; repeat index 0
                // loops the pattern from the start until onPause calls cancel.
                long[] pattern = {0, 500, 500};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                } else {
                    vibrator.vibrate(pattern, 0);
                }
                break;
            case "bluetooth":
                // Read again on each return, so switching Bluetooth in the settings shows here.
                if (bluetoothAdapter == null) {
                    infoView.setText(R.string.test_no_bluetooth);
                } else {
                    infoView.setText(bluetoothAdapter.isEnabled() ? R.string.test_bluetooth_on : R.string.test_bluetooth_off);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each cleanup is guarded by the field its own test set, so only the hardware of the
        // current tag is touched; the other fields stay null.
        if (torchCameraId != null) {
            setTorch(false);
        }
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
        // Puts audio back in normal mode, undoing the communication mode set in onResume.
        if (tag.equals("earspeaker")) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        if (sensor != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public final void setTorch(boolean on) {
        // Without a torch camera both calls do nothing.
        if (torchCameraId == null) {
            return;
        }
        try {
            // A CameraAccessException is printed and otherwise ignored, so the screen stays open
            // whether the torch switched or not.
            cameraManager.setTorchMode(torchCameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by CircleView after each new finger.
     */
    public final void onTouchesDetected(int pointerCount) {
        // Replaces the previous count rather than adding to it.
        infoView.setText(getString(R.string.test_touches, pointerCount));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are told apart by the event's sensor type: proximity and light show values[0],
        // and any other type, here the accelerometer, shows the x, y and z values in values[0] to
        // values[2].
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            infoView.setText(getString(R.string.test_proximity_value, event.values[0]));
        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            infoView.setText(getString(R.string.test_light_value, event.values[0]));
        } else {
            infoView.setText(getString(R.string.test_accel_value, event.values[0], event.values[1], event.values[2]));
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes do not alter the display.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key under test is taken here, so the volume itself does not change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && tag.equals("volumeup")) {
            infoView.setText(R.string.test_volume_up_pressed);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && tag.equals("volumedown")) {
            infoView.setText(R.string.test_volume_down_pressed);
            return true;
        }
        // Other keys, and the volume key that is not under test, go to the default handling and
        // change the volume as usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back, which would finish with RESULT_CANCELED and no data, so the
        // list always gets tag and pos.
        finishTest("back");
    }

    /**
     * Hands the answer back to the tests list and closes.
     */
    public final void finishTest(String status) {
        Intent data = new Intent();
        data.putExtra("tag", tag);
        data.putExtra("status", status);
        data.putExtra("pos", position);
        // RESULT_OK is used for every status; the caller tells outcomes apart by the "status"
        // extra.
        setResult(RESULT_OK, data);
        finish();
    }
}
