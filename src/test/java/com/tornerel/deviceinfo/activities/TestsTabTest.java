/*
 * Robolectric tests for the Tests tab and the TestActivity screens it opens: rows of the tab start
 * TestActivity for result, the answer is fed back to MainActivity and checked in both the row icon
 * and the "MAP_PREF" preferences, while direct launches through testIntent check what each kind of
 * tag drives on the host (torch, vibrator, audio mode, sensors, Bluetooth, keys, touches) and that
 * pausing stops it. The display tag is followed into DisplayTestActivity, whose colour steps end
 * by finishing the screen. Host services are set up through Robolectric shadows before the
 * activity under test is built.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.utils.CircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;

import app.apps.TestsFragment;
import app.devicedata.ExportClickListener;
import app.deviceinfo.DeviceReport;

/**
 * The Tests tab's screens: TestActivity for each kind of tag, and the display test.
 */
@RunWith(RobolectricTestRunner.class)
public class TestsTabTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a direct launch of TestActivity with the same string as tag and name, so tests can
     * start one test without going through the tab.
     */
    private static Intent testIntent(String tag, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("tag", tag).putExtra("name", tag).putExtra("position", position);
    }

    /**
     * Reads the info line, where the tests expect each TestActivity to report what it detected.
     */
    private static String info(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_test_info)).getText().toString();
    }

    /**
     * Reads a stored answer, or -1 when none was written; the tests expect 1 for yes, 2 for no and
     * 0 when the test was left with Back.
     */
    private static int storedResult(String tag) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MAP_PREF", Context.MODE_PRIVATE).getInt(tag, -1);
    }

    /**
     * Returns the drawable resource the row's status image was set from; the row must be laid out,
     * or findViewHolderForAdapterPosition returns null and this throws.
     */
    private static int shownIcon(TestsFragment fragment, int position) {
        ImageView status = fragment.recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_test_status);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps a row of the Tests tab, answers its TestActivity through the given button (Back when
     * null) and hands the result back to MainActivity.
     */
    private static void runTest(MainActivity main, TestsFragment fragment, int position, Integer button) {
        // Clicking the row is expected to start TestActivity for result from MainActivity, which
        // the next three asserts check, including that the extras carry the row's tag and
        // position.
        fragment.recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TestActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(fragment.tests.get(position).tag, started.intent.getStringExtra("tag"));
        assertEquals(position, started.intent.getIntExtra("position", -1));

        // Builds the test from the very intent MainActivity sent, so the position extra comes back
        // with the result.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, started.intent).setup().get();
        if (button == null) {
            test.onBackPressed();
        } else {
            test.findViewById(button).performClick();
        }
        // Robolectric does not deliver results between activities by itself: the test's result
        // code and intent are passed to MainActivity by hand, then the main looper is idled so any
        // posted row update runs before the checks.
        shadowOf(main).receiveResult(started.intent, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void testsTabRunsATestAndKeepsItsAnswer() {
        MainActivity main = AppLaunch.startMain();
        TestsFragment fragment = (TestsFragment) AppLaunch.showTab(main, 14);
        assertEquals(RecyclerView.class, fragment.recycler.getClass());
        // Position 1 is the empty ad row.
        assertEquals(1, fragment.adapter.getItemViewType(1));

        // Rows 0 and 2 are used since row 1 is the ad row, which has no test.
        runTest(main, fragment, 0, R.id.button_test_yes);
        assertEquals(R.drawable.ic_test_check, shownIcon(fragment, 0));
        assertEquals(1, storedResult(fragment.tests.get(0).tag));

        runTest(main, fragment, 2, R.id.button_test_no);
        assertEquals(R.drawable.ic_test_cancel, fragment.tests.get(2).icon);
        assertEquals(R.drawable.ic_test_cancel, shownIcon(fragment, 2));
        assertEquals(2, storedResult(fragment.tests.get(2).tag));

        // A second run of the same row with Back replaces the stored 2 with 0, showing each answer
        // overwrites the last one.
        runTest(main, fragment, 2, null);
        assertEquals(R.drawable.ic_test_incomplete, shownIcon(fragment, 2));
        assertEquals(0, storedResult(fragment.tests.get(2).tag));

        // The next start shows the stored results.
        AppLaunch.loadReport();
        assertEquals(R.drawable.ic_test_check, DeviceReport.getInstance().testList.get(0).icon);
    }

    @Test
    public void fingerprintRowRunsTheBiometricPromptAndStoresItsOutcome() {
        // Fingerprint hardware and biometric authentication are enabled on the shadows before the
        // tab is shown, and the fingerprint row is expected to be the last one.
        MainActivity main = AppLaunch.startMain();
        ((ShadowFingerprintManager) Shadow.extract(main.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        ((ShadowBiometricManager) Shadow.extract(main.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        TestsFragment fragment = (TestsFragment) AppLaunch.showTab(main, 14);
        int last = fragment.tests.size() - 1;
        assertEquals("fingerprint", fragment.tests.get(last).tag);
        // The last row may be off screen; scrolling and idling lays it out so its view holder can
        // be clicked.
        fragment.recycler.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();

        fragment.recycler.findViewHolderForAdapterPosition(last).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed attempt is expected to mark the row as failed and store 2; the same prompt
        // session is then authenticated, which replaces that with a check and 1.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_test_cancel, fragment.tests.get(last).icon);
        assertEquals(2, storedResult("fingerprint"));

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_test_check, shownIcon(fragment, last));
        assertEquals(1, storedResult("fingerprint"));
    }

    @Test
    public void flashlightVibrationAndSpeakersRunWhileShownAndStopAfter() {
        // Camera "0" has no flash and camera "1" has one, so the torch turning on for "1" shows
        // the flash camera was picked rather than the first one.
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = context.getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameraManager).addCamera("1", withFlash);

        ActivityController<TestActivity> torch = Robolectric.buildActivity(TestActivity.class, testIntent("flashlight", 2)).setup();
        assertTrue(shadowOf(cameraManager).getTorchMode("1"));
        // Pausing each controller checks that the test stops its hardware when the screen is left,
        // not only when it finishes.
        torch.pause();
        assertFalse(shadowOf(cameraManager).getTorchMode("1"));

        Vibrator vibrator = context.getSystemService(Vibrator.class);
        ActivityController<TestActivity> vibration = Robolectric.buildActivity(TestActivity.class, testIntent("vibration", 8)).setup();
        assertTrue(shadowOf(vibrator).isVibrating());
        vibration.pause();
        assertFalse(shadowOf(vibrator).isVibrating());

        AudioManager audioManager = context.getSystemService(AudioManager.class);
        ActivityController<TestActivity> earpiece = Robolectric.buildActivity(TestActivity.class, testIntent("earspeaker", 4)).setup();
        // The earpiece test is expected to route sound to the earpiece (communication mode,
        // speakerphone off) and play TEST_TONE; pausing puts the mode back to normal.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(TestActivity.TEST_TONE, ShadowToneGenerator.getPlayedTones().get(0).type());
        earpiece.pause();
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }

    @Test
    public void sensorTestsShowTheHostsReadingsOrSayTheSensorIsMissing() {
        // No light sensor was added to the shadow SensorManager, so this test must fall back to
        // the missing-sensor text.
        TestActivity noSensor = Robolectric.buildActivity(TestActivity.class, testIntent("lightsensor", 6)).setup().get();
        assertEquals(context.getString(R.string.test_no_sensor), info(noSensor));

        SensorManager sensorManager = context.getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensorManager).addSensor(proximity);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, testIntent("earproximity", 5)).setup().get();
        // The activity must register itself as the proximity listener during setup, or the event
        // sent next would not reach it.
        assertTrue(shadowOf(sensorManager).hasListener(activity, proximity));
        float[] values = {3f};
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, values).build());
        assertEquals(context.getString(R.string.test_proximity_value, values[0]), info(activity));
    }

    @Test
    public void bluetoothVolumeKeysAndMultitouchReportWhatTheyDetect() {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        TestActivity bluetooth = Robolectric.buildActivity(TestActivity.class, testIntent("bluetooth", 9)).setup().get();
        assertEquals(context.getString(R.string.test_bluetooth_on), info(bluetooth));

        TestActivity volume = Robolectric.buildActivity(TestActivity.class, testIntent("volumedown", 11)).setup().get();
        // The key event is dispatched straight to the activity, which must consume it (return
        // true) and report the press.
        assertTrue(volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(context.getString(R.string.test_volume_down_pressed), info(volume));

        TestActivity touch = Robolectric.buildActivity(TestActivity.class, testIntent("multitouch", 3)).setup().get();
        CircleView circleView = touch.findViewById(R.id.circle_view);
        assertEquals(View.VISIBLE, circleView.getVisibility());
        long now = SystemClock.uptimeMillis();
        // The first finger goes down at (10, 10) as pointer 0.
        circleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = 50f;
        // The action packs the pointer index above ACTION_POINTER_INDEX_SHIFT: with the shift at 8
        // and ACTION_POINTER_DOWN at 5 this gives 0x105, a second finger (id 1, x = 50) going down
        // while the first stays, so the view should hold two points.
        circleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
        assertEquals(circleView.touchPoints.size(), 2);
        assertEquals(context.getString(R.string.test_touches, 2), info(touch));
    }

    @Test
    public void displayTagOpensTheDisplayTestWhichStepsThroughItsColoursAndCloses() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class, testIntent("display", 0)).setup().get();
        Intent started = shadowOf(test).getNextStartedActivity();
        assertEquals(DisplayTestActivity.class.getName(), started.getComponent().getClassName());

        DisplayTestActivity display = Robolectric.buildActivity(DisplayTestActivity.class, started).setup().get();
        // Each tap on the root is expected to paint all 16 child views with the next entry of
        // DISPLAY_TEST_COLORS while the screen stays open.
        ViewGroup root = (ViewGroup) display.binding.root;
        assertEquals(16, root.getChildCount());
        for (int color : ExportClickListener.DISPLAY_TEST_COLORS) {
            root.performClick();
            for (int i = 0; i < root.getChildCount(); i++) {
                assertEquals(color, ((ColorDrawable) root.getChildAt(i).getBackground()).getColor());
            }
            assertFalse(display.isFinishing());
        }
        // One tap past the last colour closes the test without starting another screen.
        root.performClick();
        assertTrue(display.isFinishing());
        assertNull(shadowOf(display).getNextStartedActivity());
    }
}
