/*
 * Delivers a stored BillingResult to the purchases listener of the client's dispatcher, packaged
 * as a Runnable so delivery can be posted to another thread or handler.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.Objects;

public final class ResultDispatchRunnable implements Runnable {
    public final BillingServiceClient client;
    public final BillingResult result;

    public ResultDispatchRunnable(BillingServiceClient client, BillingResult billingResult) {
        this.client = client;
        this.result = billingResult;
    }

    @Override
    public final void run() {
        BillingServiceClient client = this.client;
        BillingResult billingResult = this.result;
        if (client.billingContext.dispatcher.listener != null) {
            // No purchase list is passed here; only the result is reported.
            client.billingContext.dispatcher.listener.onPurchasesUpdated(billingResult, null);
        } else {
            Objects.requireNonNull(client.billingContext.dispatcher);
            // Without a listener, the result is dropped and only a message tagged "BillingClient"
            // is logged through zzb.zzo.
            zzb.zzo("BillingClient", "No valid listener is set in BroadcastManager");
        }
    }
}
