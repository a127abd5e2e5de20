/*
 * Callback for a BillingResult, plus a separate onDisconnect signal carrying no data.
 */
package billing;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull BillingResult billingResult);

    void onDisconnect();
}
