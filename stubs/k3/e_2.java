package k3;

import d.f;

/**
 * Stand-in for the app's AcknowledgePurchaseResponseListener (obfuscated name k3.e_2): a lambda
 * that captures nothing, shared through {@link #h}; the acknowledge result needs no further step.
 */
public final class e_2 {
    public static final e_2 h = new e_2();

    public void d(f billingResult) {
        android.util.Log.d("BillingClient", "Acknowledge result: " + billingResult.a);
    }
}
