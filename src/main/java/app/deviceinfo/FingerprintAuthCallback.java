/*
 * Runs one fingerprint scan on API 23 and later and turns its outcome into a string result for a
 * listener. authenticate starts the scan. The framework then calls back with success, failure or
 * error, and each callback reports "success", "fail" or "error" together with requestId.
 */
package app.deviceinfo;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;

import app.apps.TestsFragment;

@RequiresApi(api = 23)
public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    public final Context context;
    /**
     * Replaced on every authenticate call, so it only ever refers to the most recent scan.
     */
    public CancellationSignal cancellationSignal;
    public ResultListener listener;
    public int requestId;

    public interface ResultListener {
        void onFingerprintResult(int position, String result);
    }

    public FingerprintAuthCallback(Context context, final int requestId, final ResultListener listener) {
        this.context = context;
        this.requestId = requestId;
        this.listener = listener;
    }

    /**
     * Starts a scan with a fresh cancellation signal; the outcome arrives through the callbacks
     * below.
     */
    public final void authenticate(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        this.cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, this.cancellationSignal, 0, this, null);
    }

    /**
     * listener must be a TestsFragment, or the cast throws ClassCastException. Results
     * are tagged with requestId.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        ((TestsFragment) this.listener).onFingerprintResult(this.requestId, "success");
    }

    /**
     * The platform calls this for a finger it does not recognise while scanning continues, so
     * "fail" may be reported several times before a final result.
     */
    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        ((TestsFragment) this.listener).onFingerprintResult(this.requestId, "fail");
    }

    /**
     * The error code and message are dropped; the listener only learns "error".
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence charSequence) {
        super.onAuthenticationError(errorCode, charSequence);
        ((TestsFragment) this.listener).onFingerprintResult(this.requestId, "error");
    }
}
