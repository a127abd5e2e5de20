/*
 * Handles a BiometricPrompt run for the fingerprint test at one position in TestsFragment's list.
 * A rejected finger sets the cancel icon and records 2 under "fingerprint"; a success sets the
 * check icon and records 1. After either result, the row at that position is redrawn. Errors reach
 * only the superclass, so the row keeps its icon and no result is recorded.
 */
package app.apps;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.tornerel.deviceinfo.R;

public final class FingerprintCallback extends BiometricPrompt.AuthenticationCallback {
    public final TestsFragment fragment;
    public final int position;

    public FingerprintCallback(TestsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        this.fragment.tests.get(this.position).icon = R.drawable.ic_test_cancel;
        this.fragment.history.putMapValue("fingerprint", 2);
        this.fragment.adapter.notifyItemChanged(this.position);
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        this.fragment.tests.get(this.position).icon = R.drawable.ic_test_check;
        this.fragment.history.putMapValue("fingerprint", 1);
        this.fragment.adapter.notifyItemChanged(this.position);
    }
}
