/*
 * Shows a list of device tests and records the result of each one. A tap reaches startTest. Most
 * tests open TestActivity for a result under request code 100, which onActivityResult maps to an
 * icon and a history value. Fingerprint tests run in place: through BiometricPrompt on API 28 and
 * up, or on API 23 to 27 through FingerprintManager with a keystore-backed cipher and a dialog,
 * and their outcome arrives in onFingerprintResult. The tests list comes from DeviceReport's
 * testList, and the fields set in onCreate and onCreateView (history, accentColor,
 * fingerprintManager, handler) are what startTest and the result callbacks rely on.
 */
package app.apps;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;
import com.tornerel.deviceinfo.activities.TestActivity;

import adapters.TestListAdapter;
import app.deviceinfo.AppPreferences;
import app.deviceinfo.DeviceReport;
import app.deviceinfo.FingerprintAuthCallback;
import models.TestItem;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class TestsFragment extends Fragment implements TestListAdapter.TestClickListener, FingerprintAuthCallback.ResultListener {
    public RecyclerView recycler;
    public TestListAdapter adapter;
    public Context context;
    public ArrayList<TestItem> tests = new ArrayList<>();
    public int position;
    public String tag, status;
    public int resultIcon, accentColor;
    public AppPreferences history;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintManager fingerprintManager;
    public BiometricPrompt biometricPrompt;
    public Executor executor;

    public TextView errorView;
    public ImageView iconView;
    public AlertDialog dialog;
    public Handler handler;
    public Cipher cipher;

    public TestsFragment() {
    }

    @Override
    public final void startTest(final int position, final String tag, String name) {
        // Non-fingerprint tests open TestActivity, except at position 1, where a tag without
        // "fingerprint" does nothing. A null tag also does nothing.
        if (tag != null && !tag.contains("fingerprint") && position != 1) {
            Intent intent = new Intent(getActivity(), TestActivity.class);
            intent.putExtra("tag", tag);
            intent.putExtra("name", name);
            intent.putExtra("position", position);

            Bundle bundle = ActivityOptions.makeCustomAnimation(getActivity(), android.R.anim.fade_in,
                    android.R.anim.fade_out).toBundle();

            // Request code 100 is the only one onActivityResult handles, and the fade animation
            // bundle applies to the launch.
            startActivityForResult(intent, 100, bundle);
        } else if (tag != null && tag.contains("fingerprint")) {

            // finger drops to 0 only when the cipher setup throws. In that case cryptoObject is
            // not replaced and keeps its earlier value, which is null on the first run.
            int finger = 1;

            // On API 28 and up the BiometricPrompt path is taken, and enrolled fingerprints are
            // not checked here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (fingerprintManager.isHardwareDetected()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        executor = context.getMainExecutor();
                    }
                    if (getActivity() != null) {
                        biometricPrompt = new BiometricPrompt(getActivity(), executor, new FingerprintCallback(this, position));
                    }

                    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                            .setTitle(context.getResources().getString(R.string.fingerprint_test))
                            .setSubtitle(context.getResources().getString(R.string.fingerprint_subtitle))
                            .setDescription(context.getResources().getString(R.string.fingerprint_description))
                            .setNegativeButtonText(context.getResources().getString(R.string.cancel))
                            .build();


                    biometricPrompt.authenticate(promptInfo);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (fingerprintManager.isHardwareDetected()) {
                    if (fingerprintManager.hasEnrolledFingerprints()) {

                        // Generate the keystore key that backs the fingerprint crypto object
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                keyStore.load(null);
                                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                                // Creates an AES key under the alias "Tora" in the Android
                                // keystore for CBC with PKCS7 padding, usable only after user
                                // authentication. Each fingerprint test generates it again under
                                // the same alias. Failures are only printed, and the cipher step
                                // below still runs.
                                keyGenerator.init(new KeyGenParameterSpec.Builder("Tora",
                                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                        .setUserAuthenticationRequired(true)
                                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                        .build());
                                keyGenerator.generateKey();

                            } catch (KeyStoreException
                                    | CertificateException
                                    | NoSuchAlgorithmException
                                    | IOException
                                    | NoSuchProviderException
                                    | InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                        }

                        // Set up the cipher with that key
                        try {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                keyStore.load(null);
                                // The key is reloaded by its alias from a freshly loaded keystore.
                                // In ENCRYPT_MODE without explicit parameters, the cipher
                                // generates its own IV.
                                SecretKey secretKey = (SecretKey) keyStore.getKey("Tora", null);
                                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                            } else {
                                finger = 0;
                            }

                        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                                | KeyStoreException | CertificateException
                                | IOException | UnrecoverableKeyException
                                | InvalidKeyException e) {
                            e.printStackTrace();
                            finger = 0;
                        }

                        if (finger != 0) {
                            cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        }


                        // The callback is given the row position and this fragment as its
                        // listener, and authentication starts with cryptoObject before the dialog
                        // is shown.
                        FingerprintAuthCallback fingerprintAuthCallback = new FingerprintAuthCallback(getContext(), position, this);
                        fingerprintAuthCallback.authenticate(fingerprintManager, cryptoObject);

                        // iconView and errorView are kept in fields so onFingerprintResult can
                        // change them later. Touches outside do not close the dialog.
                        dialog = new AlertDialog.Builder(getContext()).create();

                        LayoutInflater inflater = getLayoutInflater();
                        View v = inflater.inflate(R.layout.fingerprint_dialog_layout, null);

                        dialog.setView(v);
                        dialog.setCanceledOnTouchOutside(false);

                        iconView = v.findViewById(R.id.fingerprint_icon);
                        errorView = v.findViewById(R.id.fingerprint_error);

                        dialog.setTitle(getResources().getString(R.string.fingerprint_test));

                        // The positive button is labelled cancel and handled by DismissListener.
                        // Its text colour is set after show because getButton returns the button
                        // only once the dialog is shown.
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cancel), new DismissListener());
                        dialog.show();
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
                    }

                }

            }

        }
    }

    /**
     * Handles "success", "fail" and "error". Any other value returns before the list refresh.
     * History stores 1 for success, 2 for fail and 0 for error.
     */
    @Override
    public final void onFingerprintResult(int position, String result) {
        switch (result) {
            case "success":
                // Only success dismisses the dialog. After a fail it stays open for another try.
                dialog.dismiss();
                tests.get(position).setIcon(R.drawable.ic_test_check);
                history.putMapValue("fingerprint", 1);
                break;
            case "fail":

                if (getContext() != null) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fingerprint_dialog_error_to_fp));
                }

                ((AnimatedVectorDrawable) iconView.getDrawable()).start();
                errorView.setText(getResources().getString(R.string.not_recognized));
                errorView.setTextColor(Color.RED);

                history.putMapValue("fingerprint", 2);

                tests.get(position).setIcon(R.drawable.ic_test_cancel);

                // After one second the message returns to the touch-sensor prompt in grey. The
                // error icon is not reset by this step.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (iconView != null) {
                            if (errorView != null) {
                                errorView.setText(errorView.getResources().getString(R.string.fingerprint_dialog_touch_sensor));

                                if (getContext() != null) {
                                    errorView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextGrey));
                                }
                            }
                        }
                    }
                }, 1000);

                break;

            case "error":
                tests.get(position).setIcon(R.drawable.ic_test_incomplete);
                history.putMapValue("fingerprint", 0);
                break;

            default:
                return;
        }

        // All three handled results reach this point: the row is redrawn and DeviceReport's
        // testList is set to this fragment's list.
        adapter.notifyItemChanged(position);
        DeviceReport.getInstance().testList = tests;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        if (requestCode == 100) {

            if (data != null) {
                tag = data.getStringExtra("tag");
                status = data.getStringExtra("status");
                // When data is null, tag, status and position keep the values from the previous
                // result.
                position = data.getIntExtra("pos", 0);
            }

            // Success, cancel and back map to history values 1, 2 and 0, and the same number goes
            // to notifyItemChanged as the payload. Any other status, or a result code other than
            // RESULT_OK, changes nothing.
            if (resultCode == Activity.RESULT_OK && status.equalsIgnoreCase("success")) {
                resultIcon = R.drawable.ic_test_check;
                tests.get(position).setIcon(resultIcon);
                adapter.notifyItemChanged(position, 1);
                history.putMapValue(tag, 1);

            } else if (resultCode == Activity.RESULT_OK && status.equalsIgnoreCase("cancel")) {
                resultIcon = R.drawable.ic_test_cancel;
                tests.get(position).setIcon(resultIcon);
                history.putMapValue(tag, 2);
                adapter.notifyItemChanged(position, 2);

            } else if (resultCode == Activity.RESULT_OK && status.equalsIgnoreCase("back")) {
                resultIcon = R.drawable.ic_test_incomplete;
                tests.get(position).setIcon(resultIcon);
                history.putMapValue(tag, 0);
                adapter.notifyItemChanged(position, 0);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        if (getContext() != null) {
            history = new AppPreferences(getContext());
            // The accent colour comes from the "pref_select_color" preference, with #2F4FE3 as the
            // default. It tints the list and the fingerprint dialog's button.
            accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_select_color", "#2F4FE3"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // fingerprintManager is set only on API 23 and up, and startTest uses it only on those
            // levels.
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }

        // A NullPointerException while reading DeviceReport's list sends the user to
        // SplashActivity and closes the current activity stack through finishAffinity.
        try {
            tests = DeviceReport.getInstance().testList;
        } catch (NullPointerException e) {
            startActivity(new Intent(getActivity(), SplashActivity.class));
            getActivity().finishAffinity();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @SuppressWarnings("NullableProblems") @Nullable Bundle savedInstanceState) {

        View rootView = getLayoutInflater().inflate(R.layout.fragment_tests, container, false);

        setHasOptionsMenu(true);

        recycler = rootView.findViewById(R.id.recycler_tests);
        // This fragment is passed as the adapter's TestClickListener, whose startTest method it
        // implements.
        adapter = new TestListAdapter(context, tests, this, accentColor);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        // Keeps at most two recycled views of view type 1 in the pool.
        recycler.getRecycledViewPool().setMaxRecycledViews(1, 2);

        // Bound to the looper of the thread running onCreateView. It runs the one-second message
        // reset after a failed fingerprint.
        handler = new Handler();

        return rootView;
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.menuFilter).setVisible(false);
    }
}
