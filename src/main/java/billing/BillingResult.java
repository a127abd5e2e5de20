/*
 * Pairs a response code with a debug message, created through BillingResultBuilder; toString
 * formats the code through zzb.zzl.
 */
package billing;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.play_billing.zzb;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;

    @NonNull
    public static BillingResultBuilder newBuilder() {
        return new BillingResultBuilder();
    }

    @Override
    @NonNull
    public final String toString() {
        return "Response Code: " + zzb.zzl(this.responseCode) + ", Debug Message: " + this.debugMessage;
    }

    public static final class BillingResultBuilder {
        public int responseCode;
        /**
         * Defaults to empty, so a result built without a message prints an empty message rather
         * than "null"; responseCode defaults to 0.
         */
        public String debugMessage = "";

        @NonNull
        public final BillingResult build() {
            // Each build makes a new instance, so one builder can produce several independent
            // results.
            BillingResult billingResult = new BillingResult();
            billingResult.responseCode = this.responseCode;
            billingResult.debugMessage = this.debugMessage;
            return billingResult;
        }
    }
}
